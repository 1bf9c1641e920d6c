#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources). Args: basedir targetdir framework-res.apk
#  1. unpacks every AAR listed in target/aar/{main,test}.list (written by dependency:build-classpath)
#  2. extracts their classes.jar + libs/*.jar into target/classes (main) / target/test-classes (test)
#  3. aapt: app res + every main AAR's res -> R.java (app + each AAR package) and target/resources.ap_
#  4. writes Robolectric's target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
BASE="$1"; TARGET="$2"; FRAMEWORK="$3"
GEN="$TARGET/generated-sources/r"
APK="$TARGET/resources.ap_"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

unzip_to() { # archive destdir
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qqo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

# unpack one list of AARs; prints the unpacked dirs in list order
unpack_list() { # listfile aar-unpack-root classes-dest
  local list="$1" root="$2" classes="$3" aar dir j n=0
  [ -s "$list" ] || return 0
  IFS=':' read -r -a aars < "$list" || true   # file has no trailing newline
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    n=$((n+1))   # index prefix: basenames collide (android.arch.core:runtime vs android.arch.lifecycle:runtime)
    dir="$root/$(printf %02d $n)-$(basename "$aar" .aar)"
    unzip_to "$aar" "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip_to "$j" "$classes"; fi
    done
    echo "$dir"
  done
}

mapfile -t main_dirs < <(unpack_list "$TARGET/aar/main.list" "$TARGET/aar/main" "$TARGET/classes")
unpack_list "$TARGET/aar/test.list" "$TARGET/aar/test" "$TARGET/test-classes" >/dev/null

res_args=(-S "$BASE/src/main/res")   # app first = highest priority, then AARs in dependency order
pkgs=()
for dir in "${main_dirs[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [[ " ${pkgs[*]} " != *" $pkg "* ]]; then pkgs+=("$pkg"); fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done
extra=$(IFS=':'; echo "${pkgs[*]}")
asset_args=(); [ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$extra" \
  -J "$GEN" -F "$APK"
{ set +x; } 2>/dev/null

CFG="$TARGET/test-classes/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$APK
android_custom_package=com.ralvarel.brandonzamudio.turismocanaco
PROPS
