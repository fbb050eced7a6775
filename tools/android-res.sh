#!/usr/bin/env bash
# Build step (generate-sources): stages the sources, unpacks the AARs, makes R with Debian's aapt and the view bindings,
# packs the resources Robolectric reads and writes its test config. Usage: android-res.sh <build dir> "<left-out files>"
set -euo pipefail
T=$(realpath -m "$1"); LEFT_OUT=${2:-}
cd "$(dirname "$0")/.."
P=$PWD
rm -rf "$T/src-main" "$T/aar-x" "$T/aar-res" "$T/generated-sources/r" "$T/generated-sources/binding"
mkdir -p "$T/src-main" "$T/aar-x" "$T/aar-res" "$T/generated-sources/r" "$T/classes" "$T/test-classes" "$T/generated-test-resources/com/android/tools"
cp -r src/main/java/. "$T/src-main/"; [ -d stubs/src/main/java ] && cp -r stubs/src/main/java/. "$T/src-main/"
for f in $LEFT_OUT; do rm -f "$T/src-main/group/flowbird/mpp/$f"; done

libs=()
for aar in "$T"/aars/*.aar "$T"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  n=$(basename "$aar" .aar); d="$T/aar-x/$n"
  unzip -q -o "$aar" -d "$d"
  case "$aar" in */test-aars/*) dest="$T/test-classes" ;; *) dest="$T/classes" ;; esac
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' >/dev/null 2>&1
  [[ "$aar" == */test-aars/* ]] && continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -s "$d/R.txt" ] && libs+=("$pkg=$d/R.txt")
  [ -d "$d/res" ] && cp -r "$d/res" "$T/aar-res/$n"
done
python3 tools/aar-res-filter.py "$T/aar-res"

resdirs=(-S src/main/res)
for r in "$T"/aar-res/*; do [[ "$r" == *core-1.* ]] || resdirs+=(-S "$r"); done
for r in "$T"/aar-res/core-1.*; do [ -d "$r" ] && resdirs+=(-S "$r"); done
mkdir -p "$T/aapt-r"
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_" \
  -m -J "$T/aapt-r" --output-text-symbols "$T"
python3 tools/r-java.py "$T/R.txt" "$T/generated-sources/r" group.flowbird.mpp "${libs[@]}"
python3 tools/view-binding.py src/main/res/layout "$T/generated-sources/binding" src/main/java/group/flowbird/mpp/databinding

cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=group.flowbird.mpp
PROPS
