#!/bin/sh
# Called by the pom at generate-sources: unpacks the support-library AARs that Maven copied onto
# the class path and runs Debian's aapt, which makes com.app.R, the libraries' R classes and the
# resource package that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -e
cd "$(dirname "$0")/target"
mkdir -p aar classes test-classes generated-sources/r
res=""
pkgs=""
for aar in aars/*.aar test-aars/*.aar; do
  [ -f "$aar" ] || continue
  dir=aar/$(basename "$aar" .aar)
  out=classes
  case "$aar" in test-aars/*) out=test-classes ;; esac
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # exit 11: a jar with nothing but META-INF
    [ ! -f "$jar" ] || unzip -q -o "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]
  done
  if [ -d "$dir/res" ] && [ "$out" = classes ]; then
    res="$res -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs="$pkgs${pkgs:+:}$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages "$pkgs"
