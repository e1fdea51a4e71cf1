#!/bin/bash
# Puts the AARs that copy-dependencies left in target/aars into the build: the classes of each
# (androidx.test's into target/test-classes, the others into target/classes), and R for the app,
# its libraries and each AAR's package, made by aapt from src/main/res and the AARs' res.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r
pkgs=com.brivitec.storagelib:com.brivitec.apilib
res=()
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/$n
  out=$T/classes
  case $n in androidx.test.*) out=$T/test-classes ;; esac
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    touch "$d/.done"
  fi
  [ "$out" = $T/test-classes ] && continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs=$pkgs:$p
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$pkgs" -F $T/resources.ap_
