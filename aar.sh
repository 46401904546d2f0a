# Run by the build (pom.xml): puts the classes of the AARs that Maven resolved on the class paths,
# makes R for the app and each library with Debian's aapt, and the resource apk that Robolectric reads.
# Usage: bash aar.sh TARGET_DIR "MAIN_AARS" "TEST_AARS"
set -e
t=$1 x=$1/aar res=() pkgs=()
rm -rf "$x" "$t/r" && mkdir -p "$x" "$t/r" "$t/classes" "$t/test-classes/com/android/tools"
for a in $2 $3; do
  d=$x/$(basename "$a" .aar) out=$t/classes
  case " $3 " in *" $a "*) out=$t/test-classes ;; esac
  unzip -qo "$a" classes.jar 'libs/*' R.txt 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$out"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
# aapt v1 reads neither the short id form nor android:lStar (newer than the API 29 framework).
find "$x" -path '*/res/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/r" -F "$t/app.apk" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# core's own fallback below API 31
find "$t/r" -name R.java -exec sed -i 's/\(.*ColorStateListItem\)_lStar\( =.*\)/&\n\1_android_lStar\2/' {} +
javac -nowarn -d "$t/classes" $(find "$t/r" -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zentelio\n' \
  "$PWD/src/main/AndroidManifest.xml" "$t/app.apk" > "$t/test-classes/com/android/tools/test_config.properties"
