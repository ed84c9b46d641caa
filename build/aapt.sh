#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes, their
# resources are compiled with the app's into target/resources.ap_ and the R classes of every
# R package the code imports.
set -e
cd "$(dirname "$0")/.."
args=() pkgs=(com.tuya.smart.base com.tuya.smart.dashboard.view.classic com.tuya.smart.deviceconfig
  com.tuya.smart.homepage com.tuya.smart.homepage.device.management com.tuya.smart.homepage.view.classic
  com.tuya.smart.hometab.injection com.tuya.smart.personal
  com.tuya.react_sweeper_common com.tuya.smart.rnplugin.imagepickermanager com.tuya.smart.rnplugin.tyrctnewtopbar
  com.tuya.smart.rnplugin.tyrctpublicmanager com.tuya.smart.rnplugin.tyrcttopbar com.tuya.smart.scene com.tuya.smart.sceneui
  com.tuya.smart.uispecs com.tuyasmart.stencil)
mkdir -p target/classes target/generated-sources/r target/assets
for aar in target/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  # exit 11: a classes.jar that holds nothing but META-INF
  [ ! -f "$d/classes.jar" ] || unzip -q -o "$d/classes.jar" -d target/classes -x "META-INF/*" || [ $? = 11 ]
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p target/test-classes
for aar in target/aar-test/*.aar; do unzip -q -o -p "$aar" classes.jar > target/test.jar && unzip -q -o target/test.jar -d target/test-classes -x "META-INF/*"; done
[ -d src/main/assets ] && cp -r src/main/assets/. target/assets/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A target/assets -I /usr/share/android-framework-res/framework-res.apk --custom-package unnamed \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J target/generated-sources/r -F target/resources.ap_
