#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks each AAR and puts its classes on the classpath
# (target/classes), runs Debian's aapt on the app's and the AARs' resources to write the R classes and
# the resource APK, and writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=$base/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools" src/main/assets
res=(-S src/main/res)
# The SDK packages whose R the code imports.
pkgs=(com.instabug.library com.instabug.bug com.instabug.survey)
for file in "$t"/aars/*.aar; do
  aar=${file%.aar}/
  [ "$aar" -nt "$file" ] || { rm -rf "$aar"; unzip -qo "$file" -d "$aar"; }
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
  done
  [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ] && res+=(-S "$aar"res)
  pkg=$(grep -o 'package="[^"]*"' "$aar"AndroidManifest.xml | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.melrerex.openhouse
PROPS
