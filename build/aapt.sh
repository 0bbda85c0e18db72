#!/usr/bin/env bash
# Resource step of the build: unpacks the AAR libraries (classes into target/classes, res beside them),
# then aapt packages the manifest, res and assets into target/resources.ap_ and writes R (the app's and
# each library's) into target/generated-sources/r. Also builds the plugin APK the update stand-in serves.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/plugin" src/main/assets
res=(-S src/main/res)
extra=()
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
args=(package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml "${res[@]}"
      -A src/main/assets -I "$FW" -F "$T/resources.ap_")
[ ${#extra[@]} -gt 0 ] && args+=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
aapt "${args[@]}"
aapt package -f -M stubs/plugin/AndroidManifest.xml -I "$FW" -F "$T/plugin/com.lanvirel.test.apk"
