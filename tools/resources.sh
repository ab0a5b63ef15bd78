#!/usr/bin/env bash
# Resource step of the Maven build: unpacks each AAR's classes onto one class folder, compiles the app's res/ with
# every AAR's res/ through Debian's aapt, generates R for the app's packages and each AAR's, and writes the
# test_config.properties that hands the compiled resources and the manifest to Robolectric.
# Usage: resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars classes=$target/aar-classes gen=$target/generated-sources/r
rm -rf "$aars" "$classes" "$target/aar-res" "$gen"; mkdir -p "$aars" "$classes" "$target/aar-res" "$gen"
for f in "$target"/aar-files/*.aar; do unzip -qo "$f" -d "$aars/$(basename "$f" .aar)"; done

packages="app app.core.common app.home.module app.order.res app.res app.shared.common app.shared.mall app.shared.personal
app.shop.adapter app.shop.res com.atuan.datepickerlibrary com.just.agentweb com.velterio.commonlibrary com.velterio.mall
com.velterio.mallmodule com.velterio.personer com.youth.banner"
res_args=()
for aar in "$aars"/*/; do
  name=$(basename "$aar")
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # aapt2-only <id name="x"/> becomes the aapt form <item type="id" name="x"/>
    cp -r "$aar/res" "$target/aar-res/$name"
    find "$target/aar-res/$name" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    # aapt reads ids only once declared: a forward @id/ in a layout becomes @+id/
    find "$target/aar-res/$name" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$target/aar-res/$name")
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages $pkg"
  fi
done
# aapt refuses a format on a framework attr inside a declare-styleable, as constraintlayout's values have it
find "$target/aar-res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<attr format="[a-z|]+" name="android:#<attr name="android:#g' {} +
extra=$(echo $packages | tr ' ' ':')
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" -I "$framework" -J "$gen" -F "$target/resources.ap_"

mkdir -p "$target/test-config/com/android/tools"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.lorrito.qszp
PROPS
