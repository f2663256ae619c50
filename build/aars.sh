#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes into the class path, resources for aapt), then runs
# aapt to make R for the app, for the old package names the code imports, and for each androidx AAR
# that has resources.
set -euo pipefail
framework=$1
target=target
mkdir -p $target/classes $target/test-aar-classes $target/aar-res $target/generated-sources/r
res_args=(-S src/main/res)
packages=predictor.ui:predictor
unpack() { # aar, class dir
	local name dir
	name=$(basename "$1" .aar)
	dir=$target/aar-res/$name
	rm -rf "$dir" && mkdir -p "$dir"
	unzip -qo "$1" -d "$dir"
	[ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'
	package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
	# The old support library's resources clash with androidx's; the code uses none of them.
	if [[ $package == androidx.* ]] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		res_args+=(-S "$dir/res")
		packages=$packages:$package
	fi
}
for aar in $target/aars/*.aar; do [ -e "$aar" ] && unpack "$aar" $target/classes; done
for aar in $target/test-aars/*.aar; do [ -e "$aar" ] && unpack "$aar" $target/test-aar-classes; done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
	-J $target/generated-sources/r -M src/main/AndroidManifest.xml "${res_args[@]}" \
	-I "$framework" -F $target/resources.ap_
