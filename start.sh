#!/usr/bin/env bash
# Starts the program: builds it, then the MIDlet in MicroEmulator's window.
# With no display, run it as: xvfb-run -a bash start.sh
set -e
cd "$(dirname "$0")"
mvn -B -q -DskipTests package
CP=$(mvn -B -q dependency:build-classpath -Dmdep.outputFile=/dev/stdout)
exec java -Ddata.host=localhost -cp "target/classes:$CP" org.microemu.app.Main --appclassloader system MainMidlet
