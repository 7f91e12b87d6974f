#!/bin/bash
# Joins each AAR that Maven copied to target/aar into the build: its classes (and libs/*.jar) go to
# target/classes, and aapt makes R for the app and every AAR package from their resources.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=${1:-$root/target}
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$t"/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  out=$t/classes
  [[ $(basename "$aar") == androidx.test.* ]] && out=$t/test-classes   # test-scoped AARs
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [[ -f $jar ]]; then unzip -qo "$jar" -d "$out"; fi
  done
  [[ -d $d/res ]] && res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [[ -n $pkg ]] && pkgs+=("$pkg")
done
rm -f "$t"/classes/META-INF/*.{SF,RSA,DSA} "$t"/test-classes/META-INF/*.{SF,RSA,DSA}
extra=$(printf "%s\n" "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F "$t/resources.ap_"
# src/main/java holds brisarex.klik.Manifest already.
rm -f "$t/generated-sources/r/brisarex/klik/Manifest.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=brisarex.klik
P
