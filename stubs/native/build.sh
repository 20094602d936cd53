#!/usr/bin/env bash
# Builds the JNI stand-ins in this directory (ticket-lib.c, native-lib.c) with the machine's gcc
# and the JDK's jni.h into OUTDIR/libticket-lib.so and OUTDIR/libnative-lib.so.
# Usage: build.sh OUTDIR
set -euo pipefail

out="${1:?usage: build.sh OUTDIR}"
here="$(cd "$(dirname "$0")" && pwd)"

# The JDK: JAVA_HOME when it has the JNI headers, else the one javac belongs to.
if [ -n "${JAVA_HOME:-}" ] && [ -f "$JAVA_HOME/include/jni.h" ]; then
    jdk="$JAVA_HOME"
else
    jdk="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
fi
# jni_md.h sits in a platform folder (include/linux on Linux).
platform="$(dirname "$(find "$jdk/include" -name jni_md.h | head -n 1)")"

mkdir -p "$out"
for lib in ticket-lib native-lib; do
    gcc -O2 -Wall -Wno-unused-parameter -fPIC -shared \
        -I"$jdk/include" -I"$platform" \
        -o "$out/lib$lib.so" "$here/$lib.c"
done
