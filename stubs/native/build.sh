#!/bin/bash
# Builds the native stand-in library into the folder given as $1 (the Maven build passes target/native).
set -e
out="$(mkdir -p "$1" && cd "$1" && pwd)"
cd "$(dirname "$0")"
if [ -z "$JAVA_HOME" ]; then
	JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
fi
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$out/libinternetradio-jni.so" internetradio-jni.c -lmpg123
