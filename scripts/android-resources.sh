#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (their classes into Maven's output folders) and
# runs Debian's aapt: R for the app and for every AAR with resources, and the resources apk that
# Robolectric reads. $1: the framework-res.apk to link against.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/aar/x"
res=() pkgs=()
for scope in main test; do
  out=$t/classes; [ "$scope" = test ] && out=$t/test-classes
  for aar in "$t"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ "$scope" = main ] && [ -s "$d/R.txt" ]; then
      [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
  -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
