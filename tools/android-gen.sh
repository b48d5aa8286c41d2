# Unpacks the AARs that maven-dependency-plugin copied (classes onto the class paths) and runs
# Debian's aapt over the app's and the AARs' resources: R classes and target/<apk>.ap_.
# Args: basedir, build dir, apk name.
set -eu; base=$1; out=$2; apk=$3; res_args=""; pkgs=""
for scope in main test; do
  if [ "$scope" = main ]; then dest="$out/classes"; else dest="$out/test-classes"; fi; mkdir -p "$dest"
  for aar in "$out"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue; d="${aar%.aar}"; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then (cd "$dest" && jar xf "$j"); fi; done
    if [ "$scope" = main ]; then
      if [ -d "$d/res" ]; then res_args="$res_args -S $d/res"; fi
      p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); pkgs="${pkgs:+$pkgs:}$p"
    fi
  done; rm -f "$dest/META-INF/MANIFEST.MF"
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay ${pkgs:+--extra-packages "$pkgs"} -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" $res_args -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/$apk.ap_"
