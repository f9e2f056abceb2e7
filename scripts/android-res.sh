#!/bin/bash
# Run by exec-maven-plugin at generate-sources (from shared/recipe).
# usage: android-res.sh <basedir> <target-dir> <app-package> [<other app R packages, colon-separated>]
#  1. unzip every AAR copied by maven-dependency-plugin into target/aars
#  2. AAR classes.jar + libs/*.jar  -> target/classes
#  3. aapt (aapt1, Debian) compiles src/main/res + every AAR's res/ into target/app.ap_
#     and writes R.java for the app package and for every AAR package that has resources.
set -euo pipefail
B=$1; T=$2; PKG=$3; APP_RS=${4:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

unpack() {  # $1 = dir with .aar files, $2 = class output dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    [ -f "$d/.done" ] && continue
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    # aapt1 (Android 10) can't read some aapt2-era values: patch them in the unpacked copy
    #  <id name="x"/>                                   -> <item type="id" name="x"/>
    #  <attr format=".." name="android:x"/> in a styleable (re-defines a framework attr) -> <attr name="android:x"/>
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec perl -0pi -e '
        s#<id\s+name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
        s#<attr\s+format="[^"]*"\s+name="(android:[^"]+)"#<attr name="$1"#g;
        s#<attr\s+name="(android:[^"]+)"\s+format="[^"]*"#<attr name="$1"#g;' {} +
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
    touch "$d/.done"
  done
}
unpack "$T/aars" "$T/classes"

# resource dirs: app first (first -S wins on conflicts), then the AARs; assets likewise;
# EXTRA = packages of AARs with resources (they need their own R class)
RES=(-S "$B/src/main/res"); ASSETS=(); EXTRA=()
if [ -d "$B/src/main/assets" ]; then ASSETS+=(-A "$B/src/main/assets"); fi
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then ASSETS+=(-A "$d/assets"); fi
  if [ -s "$d/R.txt" ]; then
    EXTRA+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# aapt1 rejects forward references (@id/x used before the @+id/x that defines it, e.g. in material's
# layouts) and public.xml entries for ids that only come from "@+id": declare every @+id in a values file
IDS=$T/res-ids/values; mkdir -p "$IDS"
{ echo '<resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$B/src/main/res" "$T"/aar/*/res 2>/dev/null | sed 's#@+id/##'
    # ids that public.xml pins to the values the code was built with, whether or not a layout names them
    sed -n 's#.*<public type="id" name="\([^"]*\)".*#\1#p' "$B"/src/main/res/values/public.xml 2>/dev/null; } | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$IDS/ids.xml"
RES+=(-S "$T/res-ids")

GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
PKGS=$(IFS=:; echo "${EXTRA[*]}")
if [ "${R_MODE:-txt}" = aapt ]; then
  # aapt writes a full R.java (all resources, with javadoc) for the app and each --extra-packages package
  RFLAGS=(-m -J "$GEN" --extra-packages "$PKGS")
else
  RFLAGS=(-m -J "$T/r-aapt")   # aapt only writes R.txt together with an R.java; that one is not compiled
  rm -rf "$T/r-aapt"; mkdir -p "$T/r-aapt"
fi
CMD=("$AAPT" package -f --auto-add-overlay --no-version-vectors
  -M "$B/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES"
  "${RES[@]}" "${ASSETS[@]}" "${RFLAGS[@]}"
  -F "$T/app.ap_" --output-text-symbols "$T")
printf '%q ' "${CMD[@]}" > "$T/aapt-command.txt"
rc=0; "${CMD[@]}" > "$T/aapt.log" 2>&1 || rc=$?
grep -v -e '^nothing matches overlay file' -e 'known incorrect sRGB profile' "$T/aapt.log" >&2 || true
[ "$rc" = 0 ] || { echo "aapt failed (exit $rc), command in $T/aapt-command.txt" >&2; exit "$rc"; }
if [ "${R_MODE:-txt}" != aapt ]; then
  # default: slim R.java from R.txt -- app R gets every symbol, each library R only the names in its own R.txt
  # (same ids everywhere; ~20x smaller than aapt's --extra-packages output, so kotlinc/javac are faster)
  gen() { mkdir -p "$GEN/${1//.//}"; awk -v pkg="$1" -f "$B/scripts/gen-r.awk" "$T/R.txt" ${2:+"$2"} > "$GEN/${1//.//}/R.java"; }
  gen "$PKG"
  # the app's code also reads its resources through R classes of other packages: each gets every symbol
  for p in ${APP_RS//:/ }; do gen "$p"; done
  for aar in "$T"/aars/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    if [ -s "$d/R.txt" ]; then gen "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)" "$d/R.txt"; fi
  done
fi
