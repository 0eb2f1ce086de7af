#!/bin/bash
# Run by Maven (generate-sources) after maven-dependency-plugin copied every AAR to
# target/aar/compile and target/aar/test. Maven puts no AAR on a class path, so:
#  - each AAR's classes.jar is unpacked into target/classes (test-scope AARs: target/test-classes);
#  - aapt merges the app's res/ with every AAR's res/ and writes R.java for the app and for
#    every library package (AAR classes.jar files hold no R), plus target/resources.ap_,
#    the resource apk that Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "needs: apt-get install -y aapt android-framework-res" >&2; exit 1; }
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"

res=(-S src/main/res)
pkgs=()
for aar in "$t"/aar/compile/*.aar; do
  x="$t/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$x"
  if [ -f "$x/classes.jar" ]; then unzip -q -o "$x/classes.jar" -d "$t/classes"; fi
  if [ -d "$x/res" ]; then res+=(-S "$x/res"); fi
  if [ -s "$x/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$t"/aar/test/*.aar; do
  x="$t/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" classes.jar -d "$x"
  unzip -q -o "$x/classes.jar" -d "$t/test-classes"
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$fw" \
  "${res[@]}" \
  --extra-packages "$extra" \
  -J "$t/generated-sources/r" \
  -F "$t/resources.ap_"
