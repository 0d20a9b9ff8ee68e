#!/usr/bin/env bash
# Android resources with Debian's aapt: merges src/main/res with each AAR's res, writes R for the app
# and for each library package, and the resource apk Robolectric reads; puts the AARs' classes on the classpath.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for a in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$a" .aar)"
  if [ ! -f "$d/.unpacked" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
    done
    touch "$d/.unpacked"
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
# Test-only AARs (Robolectric's androidx.test monitor) go to the test classpath alone, outside
# test-classes so that surefire does not scan them for tests.
mkdir -p "$T/test-aar-classes"
for a in "$T"/test-aar-files/*.aar; do
  [ -f "$T/aar-files/$(basename "$a")" ] && continue
  d="$T/test-aars/$(basename "$a" .aar)"
  if [ ! -f "$d/.unpacked" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d" && unzip -qo "$d/classes.jar" -d "$T/test-aar-classes"
    touch "$d/.unpacked"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$T/resources.ap_"
# Manifest.java is checked in (src/main/java/org/fendalin/hariparivar/Manifest.java): keep one copy.
rm -f "$T/generated-sources/r/org/fendalin/hariparivar/Manifest.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=org.fendalin.hariparivar
PROPS
