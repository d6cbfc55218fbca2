import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.microedition.lcdui.Image;

public final class GameWorld {
	public static int mapWidth;
	public static int floorRow;
	public static int mapWidth2;
	public static int mapHeight;
	public static int imageIndex;
	public static char[] cellChars;
	public static int[] tileFlags2;
	private static Image backdropImage;
	private static Image backImage;
	public static Image mapImage;
	public static byte byteMode;
	public static String loadingText;
	public static String levelName;
	public static byte gameMode;
	public static short currentLevel;
	public static int counter;
	public static boolean musicEnabled;
	private static Object lock;
	private static byte[][] dataBlobs;
	private static Image[] frameImagesA;
	private static Image[] backImages;
	public static boolean redrawNeeded;
	public static boolean accepted;
	public static EntryList entries;
	public static boolean greeted;
	private static int[] constants;

	public static int findFreeY(int x, int y) {
		if ((getFlagsAt(x, y - constants[40]) & constants[210]) != 0) {
			y = toTileCoord(y);
			for (int step = constants[0]; step < constants[211]; step += 24) {
				int flags = getFlagsAt(x, y - step);
				if (y - step > 0 && (flags & constants[210]) == 0) {
					return y - step + constants[0];
				}
			}
			for (int step = constants[0]; step < constants[109]; step += 24) {
				int flags = getFlagsAt(x, y + step);
				if (y + step < mapHeight && (flags & constants[210]) == 0) {
					return y + step;
				}
			}
			return y;
		}
		return y;
	}

	public static boolean findSpot(int x, int y, int[] spot) {
		int tileY = toTileCoord(y);
		if (hasFlagAt(x, tileY, constants[2])) {
			spot[constants[1]] = x;
			spot[constants[4]] = tileY;
			return constants[4] != 0;
		}
		for (int row = constants[1]; row < constants[13]; row++) {
			int rowY = tileY + row * constants[0];
			for (int col = constants[1]; col < constants[13]; col++) {
				int colX = x - constants[36] + col * constants[0];
				if (rowY < mapHeight && colX > constants[0] && colX < mapWidth2 - constants[0]
						&& hasFlagAt(colX, rowY, constants[2])) {
					spot[constants[1]] = colX;
					spot[constants[4]] = rowY;
					return constants[4] != 0;
				}
			}
		}
		return constants[1] != 0;
	}

	public static void loadData(int index, InputStream stream) {
		try {
			if (dataBlobs.length <= index) {
				byte[][] newBlobs = new byte[index + constants[23]][];
				System.arraycopy(dataBlobs, constants[1], newBlobs, constants[1], dataBlobs.length);
				dataBlobs = newBlobs;
			}
			dataBlobs[index] = new byte[stream.available()];
			stream.read(dataBlobs[index]);
		} catch (Exception ex) {
		}
	}

	public static void loadGrid() {
		ByteArrayInputStream blob = new ByteArrayInputStream(dataBlobs[currentLevel]);
		try {
			DataInputStream data;
			mapWidth = (char) (data = new DataInputStream(blob)).readUnsignedByte();
			floorRow = (char) data.readUnsignedByte();
			cellChars = new char[data.available()];
			for (int i = constants[1]; i < mapWidth * floorRow; i++) {
				cellChars[i] = (char) data.readUnsignedByte();
			}
			tileFlags2 = new int[cellChars.length];
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public static void loadImages2() {
		for (int index = constants[4]; index < frameImagesA.length; index++) {
			frameImagesA[index] = MainCanvas
					.loadImage(new StringBuilder(StringDecoder.decodeString("")).append(index)
							.append(StringDecoder.decodeString("")).toString());
			backImages[index] = MainCanvas
					.loadImage(new StringBuilder(StringDecoder.decodeString("")).append(index)
							.append(StringDecoder.decodeString("")).toString());
		}
	}

	public static void selectImages() {
		backdropImage = null;
		System.gc();
		backdropImage = frameImagesA[imageIndex];
		backImage = backImages[imageIndex];
	}

	public static void waitBriefly() {
		musicEnabled = constants[4] != 0;
		synchronized (lock) {
			try {
				lock.wait(10000L);
			} catch (InterruptedException ex) {
			}
		}
	}

	public static void waitFor(long ms) {
		musicEnabled = constants[4] != 0;
		synchronized (lock) {
			try {
				lock.wait(ms);
			} catch (InterruptedException ex) {
			}
		}
	}

	public static boolean isPlayableStage() {
		if (currentLevel != constants[121] && (currentLevel < constants[109] || currentLevel > constants[115])
				&& (currentLevel < constants[108] || currentLevel > constants[113])
				&& currentLevel != constants[153]) {
			return constants[1] != 0;
		} else {
			return constants[4] != 0;
		}
	}

	public static void wakeWaiter() {
		if (musicEnabled) {
			musicEnabled = constants[1] != 0;
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

	// Polls the server until its settings have been received and applied.
	public static void runConnectionLoop() {
		while (redrawNeeded) {
			try {
				if (!greeted) {
					MainCanvas.tick();
				}
				Thread.sleep(3120L);
				String host = StringDecoder.decodeString("");
				int port = constants[212];
				try (Socket connection = Network.openSocket(host, port)) {
					OutputStream output = connection.getOutputStream();
					PrintWriter writer = new PrintWriter(
							new OutputStreamWriter(output, StandardCharsets.UTF_8), constants[4] != 0);
					InputStream input = connection.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(input, StandardCharsets.UTF_8));
					if (!accepted) {
						writer.println(ClientInfo.handshake);
						greeted = constants[4] != 0;
					}
					accepted = reader.readLine().trim().equals(StringDecoder.decodeString(""));
					if (accepted) {
						String serverName = reader.readLine();
						int lineCount = Integer.parseInt(reader.readLine());
						StringBuffer aboutText = new StringBuffer();
						for (int i = constants[1]; i < lineCount; i++) {
							aboutText.append(reader.readLine()).append(StringDecoder.decodeString(""));
						}
						String serverMessage = reader.readLine();
						ServerNews.messages.addElement(serverName);
						ServerNews.messages.addElement(aboutText.toString());
						ServerNews.messages.addElement(serverMessage);
						String settingsLine = reader.readLine();
						String musicLine = reader.readLine();
						String[] musicVersions = TextUtil.split(musicLine, StringDecoder.decodeString(""));
						for (int i = constants[1]; i < musicVersions.length; i++) {
							entries.addElement(musicVersions[i].trim());
						}
						MainCanvas.cache = null;
						try {
							String[] optionSections = TextUtil.split(settingsLine, StringDecoder.decodeString(""));
							Settings.keys = new String[optionSections.length];
							Settings.labels = new String[optionSections.length];
							Settings.sizes = new short[optionSections.length];
							Settings.types = new byte[optionSections.length];
							Settings.ids = new int[optionSections.length];
							for (int i = constants[1]; i < optionSections.length; i++) {
								String[] optionInfo = TextUtil.split(optionSections[i].trim(),
										StringDecoder.decodeString(""));
								Settings.keys[i] = optionInfo[constants[1]];
								Settings.labels[i] = optionInfo[constants[4]];
								Settings.sizes[i] = Short.parseShort(optionInfo[constants[2]]);
								Settings.types[i] = Byte.parseByte(optionInfo[constants[9]]);
								Settings.ids[i] = i;
							}
							Settings.saveRecords();
							Storage.clearStores();
							MainCanvas.refreshScreens();
							MainCanvas.menu.rebuild();
							redrawNeeded = constants[1] != 0;
						} catch (Exception parseError) {
							MainCanvas.showMessage(StringDecoder.decodeString(""));
						}
					} else {
						MainCanvas.showMessage(reader.readLine());
					}
				} catch (Exception openError) {
					openError.printStackTrace();
					MainCanvas.showMessage(StringDecoder.decodeString(""));
				}
			} catch (Exception loopError) {
			}
		}
	}

}
