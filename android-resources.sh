#!/usr/bin/env bash
# Called by pom.xml at generate-sources with the AAR dependencies, ':'-separated. Unpacks each AAR
# into a folder of its own, puts its classes.jar into target/classes, then lets aapt build R (for
# the app and for each AAR that has resources) and target/resources.ap_, which Robolectric reads.
set -euo pipefail
top=$PWD
res=(-S src/main/res)
packages=com.example.socialappforinsta
rm -rf target/aar target/r
mkdir -p target/classes target/r
IFS=: read -ra aars <<<"$1"
n=0
for aar in "${aars[@]}"; do
    n=$((n + 1))
    dir=target/aar/$n
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [[ -f $dir/classes.jar ]]; then
        (cd target/classes && jar xf "$top/$dir/classes.jar")
    fi
    [[ -d $dir/res ]] && res+=(-S "$dir/res")
    if [[ -s $dir/R.txt ]]; then
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ -J target/r \
    --extra-packages "$packages"
