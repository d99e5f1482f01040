#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks each AAR's classes into target/classes and compiles
# the app's and the AARs' resources with Debian's aapt into target/resources.ap_, with R.java for
# the app and for each AAR's package (androidx.cardview keeps the R.java of the first commit), then
# writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
out=target; classes=$out/classes; r=$out/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$classes" "$r" "$out/aar-x"
res=(); pkgs=()
for aar in "$out"/aars/*.aar; do
  x=$out/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$x" ]; then mkdir -p "$x"; unzip -qo "$aar" -d "$x"; fi
  if [ -f "$x/classes.jar" ]; then unzip -qoDD "$x/classes.jar" -d "$classes" -x 'META-INF/*'; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then res+=(-S "$x/res"); fi
  if [ "$pkg" != androidx.cardview ]; then pkgs+=("$pkg"); fi
done
chmod -R u+rwX "$classes" "$out/aar-x"   # some AARs store entries without permissions
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I "$framework" -J "$r" --extra-packages "$extra" -F "$out/resources.ap_"
# AARs that only the tests use (Robolectric's androidx.test): their classes go to target/test-classes.
for aar in "$out"/test-aars/*.aar; do
  [ -f "$out/aars/$(basename "$aar")" ] && continue
  unzip -qoDD "$aar" classes.jar -d "$out/test-aar-x" && unzip -qoDD "$out/test-aar-x/classes.jar" -d "$out/test-classes" -x 'META-INF/*'
done
mkdir -p "$classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.fennotia.streamlytv\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$out/resources.ap_" > "$classes/com/android/tools/test_config.properties"
