#!/usr/bin/env bash
# Unpacks each AAR dependency (classes onto the class path, res/ and package for aapt),
# then compiles the app's resources with Debian's aapt into R.java and the resource apk.
set -euo pipefail
cd "$(dirname "$0")"
out=target
aars="$out/aars"
gen="$out/generated-sources/r"
mkdir -p "$aars" "$gen" "$out/classes" "$out/test-classes/com/android/tools"
unpack() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
resdirs=(); packages=()
IFS=: read -ra paths < "$out/aars.txt" || true
for aar in "${paths[@]}"; do
  [ -n "$aar" ] || continue
  dir="$aars/$(echo "${aar%.aar}" | tr / _)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unpack "$aar" "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unpack "$(realpath "$jar")" "$out/classes"
    done
  fi
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
rm -rf "$out/classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --custom-package com.zalneza.stadia1 --extra-packages "$extra" -F "$out/resources.ap_"
rm -f "$gen/com/zalneza/stadia1/Manifest.java"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_resource_apk=$(realpath "$out/resources.ap_")
android_custom_package=com.zalneza.stadia1
PROPS
