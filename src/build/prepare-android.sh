#!/bin/bash
# Explodes the resolved .aar dependencies and runs aapt over app + library resources.
#   $1 = project basedir, $2 = project build directory (target)
# Inputs written by maven-dependency-plugin:build-classpath (Maven resolution order,
# i.e. a library comes before the libraries it depends on):
#   target/aar-main.txt  compile/runtime-scope .aar files, ':'-separated
#   target/aar-test.txt  test-scope .aar files (androidx.test:monitor etc.)
#   target/kotlin-plugins/asm*.jar  (for the jetify step)
# Outputs:
#   target/classes/              classes of all main aars (classes.jar + libs/*.jar), jetified if needed
#   target/aars/test-classes/    classes of test-scope aars (surefire additionalClasspathElement)
#   target/generated-sources/r/  R.java for the app, my.net.pelvotro.genietemplate and every library whose classes use their own R
#   target/resources.ap_         aapt-built resource apk (Robolectric android_resource_apk)
set -euo pipefail
BASE=$1
OUT=$2
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_APP_PACKAGES="my.net.pelvotro.genietemplate"     # app-owned packages that need their own R
ASM_CP="$OUT/kotlin-plugins/asm.jar:$OUT/kotlin-plugins/asm-commons.jar"

explode() {   # $1 = list file, $2 = aar dir, $3 = classes dir
  mkdir -p "$2" "$3"
  local aar name jar
  local jetify_args=()
  for aar in $(tr ':' ' ' < "$1"); do
    name=$(basename "$aar" .aar)
    rm -rf "$2/$name"
    unzip -q -o "$aar" -d "$2/$name"
    for jar in "$2/$name/classes.jar" "$2/$name"/libs/*.jar; do
      [ -f "$jar" ] || continue
      # pre-AndroidX libraries (no Jetifier without AGP): rewrite android.support -> androidx
      if unzip -p "$jar" | grep -ac 'android/support/\(annotation\|media\|v4/view\|v7/widget\)' >/dev/null; then  # no -q: with pipefail an early grep exit fails the pipe
        jetify_args+=("$jar" "$jar")
      fi
    done
    echo "$name"
  done
  if [ ${#jetify_args[@]} -gt 0 ]; then
    java -cp "$ASM_CP" "$BASE/src/build/Remap.java" jetify "${jetify_args[@]}"
  fi
  for name in $(ls "$2"); do
    for jar in "$2/$name/classes.jar" "$2/$name"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$3"; fi
    done
  done
}

rm -rf "$OUT/aars" && mkdir -p "$OUT/aars"
explode "$OUT/aar-main.txt" "$OUT/aars/main" "$OUT/classes" > "$OUT/aars/main-order.txt"
if [ -s "$OUT/aar-test.txt" ]; then
  explode "$OUT/aar-test.txt" "$OUT/aars/test" "$OUT/aars/test-classes" > "$OUT/aars/test-order.txt"
fi

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=($EXTRA_APP_PACKAGES)
while read -r name; do
  d="$OUT/aars/main/$name"
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  # an R class is generated for every library whose bytecode references its own <package>.R
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && [ -f "$d/classes.jar" ] &&
     unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$" > /dev/null; then
    PKGS+=("$pkg")
  fi
done < "$OUT/aars/main-order.txt"

GEN="$OUT/generated-sources/r"
rm -rf "$GEN" && mkdir -p "$GEN"
ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")

CMD=(aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J "$GEN" \
  -F "$OUT/resources.ap_")
printf '%q ' "${CMD[@]}" > "$OUT/aapt-command.txt"; echo >> "$OUT/aapt-command.txt"
"${CMD[@]}"
