#!/usr/bin/env bash
# Starts the program: builds it, starts the stand-ins from stubs/ in the background (the list server
# and the game server), then the MIDlet in MicroEmulator's window; the stand-ins stop with it.
# With no display, run it as: xvfb-run -a bash start.sh
set -e
cd "$(dirname "$0")"
mvn -B -q -DskipTests package
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=$(cat target/classpath.txt)
trap 'kill $(jobs -p) 2>/dev/null' EXIT
# the list server stand-in, in the background, on the port of its data file; the client's list loop goes there
LIST_PORT=$(sed -n 's/^port|//p' stubs/listserver.txt)
java stubs/ListServer.java stubs/listserver.txt &
# the game server stand-in, in the background, on the port of its data file (19000)
java stubs/GameServer.java stubs/gameserver.txt &
java -Ddata.host=localhost -Ddata.port="$LIST_PORT" -cp "target/classes:$CP" org.microemu.app.Main --appclassloader system MainMidlet
