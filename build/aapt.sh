#!/usr/bin/env bash
# Resource step of the build: unpacks the AAR libraries (classes into target/classes, res beside them),
# then aapt packages the manifest, res and assets into target/resources.ap_ and writes R (the app's and
# each library's) into target/generated-sources/r. Also builds the plugin APK the update stand-in serves.
# The binary assets are made here from text: address.db from build/address.sql, and the shake sound
# (sound/duanxin.mp3, half a second of silent MPEG-1 Layer III frames).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/plugin" src/main/assets
rm -rf "$T/assets" && cp -r src/main/assets "$T/assets" && mkdir -p "$T/assets/sound"
python3 - "$T/assets" <<'PY'
import sqlite3, sys
db = sqlite3.connect(sys.argv[1] + '/address.db')
db.executescript(open('build/address.sql', encoding='utf-8').read())
db.close()
open(sys.argv[1] + '/sound/duanxin.mp3', 'wb').write((b'\xff\xfb\x90\x44' + bytes(413)) * 20)
PY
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
      -A "$T/assets" -I "$FW" -F "$T/resources.ap_")
[ ${#extra[@]} -gt 0 ] && args+=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
aapt "${args[@]}"
aapt package -f -M stubs/plugin/AndroidManifest.xml -I "$FW" -F "$T/plugin/com.lanvirel.test.apk"
