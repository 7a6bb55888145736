#!/usr/bin/env bash
# Makes R (one class per package: the app's and each library's whose R its code reads) and the
# resource package that Robolectric loads, with Debian's aapt over the app's and the AARs' res/.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
top=$(dirname "$app")
out="$app/target"
libs="$top/android-libs/target/aar"
mkdir -p "$out/aarres" "$out/generated-sources/r" "$out/classes/com/android/tools"
args=(); pkgs=()
for d in "$libs"/*/; do
  name=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] || continue
  if [ ! -d "$out/aarres/$name" ]; then
    cp -r "$d/res" "$out/aarres/$name"
    # Debian's aapt (v1) reads neither <id name=".."/> nor the API 31 attribute android:lStar.
    find "$out/aarres/$name" -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
      -e '/android:lStar/d' {} +
  fi
  args+=(-S "$out/aarres/$name")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'de.galvanix.tv' | paste -sd:)
aapt package -f -m -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${args[@]}" \
  --auto-add-overlay --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=de.galvanix.tv
PROPS
