#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the AARs that copy-dependencies put in target/dependency,
# puts their classes on the class paths and makes R and target/resources.ap_ with Debian's aapt.
set -e
shopt -s nullglob
cd "$(dirname "$0")/target"
[ -f resources.ap_ ] && [ -z "$(find ../src/main/res ../src/main/AndroidManifest.xml -newer resources.ap_)" ] && exit 0
rm -rf aars && mkdir -p classes test-classes generated-sources/r
for aar in dependency/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    out=aars/$scope/$(basename "$aar" .aar)
    mkdir -p "$out" && unzip -qo "$aar" -d "$out"
    [ "$scope" = test ] && classes=test-classes || classes=classes
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" || [ $? = 1 ]
    done
done
# aapt v1 reads neither <id name=""/>, format on android: attributes, nor forward @id references
find aars -path '*/res/values*' -name '*.xml' -exec perl -0pi -e \
    's/<id name=/<item type="id" name=/g; s/(<attr name="android:[^"]*") format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g' {} +
find aars -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
res=() packages=()
for dir in aars/compile/* aars/runtime/*; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J generated-sources/r -F resources.ap_
