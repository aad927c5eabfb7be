#!/bin/sh
# Unpacks the androidx aars (classes into target/classes) and compiles their resources with the
# app's through Debian's aapt, which writes R for the app and each library package.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aarx
RES=""
PKGS=""
for aar in $T/aar/*.aar; do
  d=$T/aarx/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
    RES="$RES -S $d/res"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
# Robolectric's own aars (androidx.test) go on the test classpath only.
mkdir -p $T/test-classes
for aar in $T/aar-test/*.aar; do
  [ -f "$aar" ] && [ ! -f $T/aar/$(basename "$aar") ] || continue
  unzip -q -o -p "$aar" classes.jar > $T/aarx/test.jar && unzip -q -o $T/aarx/test.jar -d $T/test-classes -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay --extra-packages "${PKGS#:}" -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res $RES $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
