#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies left in target/aars (classes on the class path, res/ for aapt)
# and makes R for the app and each library with Debian's aapt.
set -euo pipefail
t=target; mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar-res
res=(); pkgs=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$t/aar-res/$name
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; fi
  out=$t/classes; case $name in monitor-*|espresso-*) out=$t/test-classes;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*'
  case $out in *test-classes) continue;; esac
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
