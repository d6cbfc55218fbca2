import javax.microedition.lcdui.Image;

public final class TileMap {

	public static int mapWidth;
	public static int floorRow;
	public static int mapWidth2;
	public static int mapHeight;
	public static int imageIndex;
	public static char[] cellChars;
	public static int[] tileFlags2;

	private static Image backdropImage;
	public static Image mapImage;
	private static Image cursorImage;
	private static Image bubbleImage;
	private static Image cursorImage2;
	private static Image backgroundImage;
	private static Image decorTiles;
	public static byte byteMode;
	private static int cameraX;
	private static int cameraY;
	private static int shiftY;
	private static int tempScale;

	public static String levelName;
	public static byte gameMode;
	public static byte cursorState;
	public static byte flagBits;

	public static short currentLevel;
	public static short previousTileType;

	private static int offsetY;
	private static int itemCount;
	public static int viewWidth;
	public static int viewHeight;
	public static int counter;
	public static int hudY;
	private static int fallbackTile;
	public static int columnCount;
	private static int[] gradientColors;
	private static int[] constants;

	public static final void renderTiles(ScaledGraphics gfx) {
		for (int col = World.firstCol; col < World.lastCol; col++) {
			for (int row = World.firstRow; row < World.lastRow; row++) {
				// Cell chars are stored offset by constants[4]; the result picks the source column
				// tile * byteMode in backdropImage.
				int tile = cellChars[(row * mapWidth) + col] - constants[4];
				// Cells flagged constants[177] are skipped in this pass; renderLayers draws them
				// later from the same backdrop strip, over the moving layers.
				if ((getTileFlags(col, row) & constants[177]) != constants[177]) {
					if (imageIndex == constants[11]
							&& (getTileFlags(col, row) & constants[79]) == constants[79]) {
						int above = row - constants[4];

						// From here tile holds the cell above, so any later draw in this loop body
						// also uses that tile when no branch continues.
						tile = cellChars[(above * mapWidth) + col] - constants[4];

						if (tile == constants[39]) {
							gfx.drawScaledRegion(backdropImage, constants[1],
									constants[31] * byteMode, constants[0],
									constants[0], constants[1], (col * byteMode),
									(row * byteMode), constants[1]);
							// Each continue skips the generic draw at the bottom of the loop body
							// for this cell.
							continue;
						} else if (tile == constants[13]) {
							gfx.drawScaledRegion(backdropImage, constants[1],
									constants[17] * byteMode, constants[0],
									constants[0], constants[1], (col * byteMode),
									(row * byteMode), constants[1]);
							continue;
						} else if (tile == constants[41]
								|| tile == constants[32]
								|| tile == constants[39]) {
							gfx.drawScaledRegion(backdropImage, constants[1],
									constants[31] * byteMode, constants[0],
									constants[0], constants[1], (col * byteMode),
									(row * byteMode), constants[1]);
							continue;
						} else if (tile == constants[70]
								|| tile == constants[78]
								|| tile == constants[77]) {
							gfx.drawScaledRegion(backdropImage, constants[1],
									constants[82] * byteMode, constants[0],
									constants[0], constants[1], (col * byteMode),
									(row * byteMode), constants[1]);
							continue;
						} else if (tile == constants[0] || tile == constants[44]
								|| tile == constants[29] || tile == constants[30]
								|| tile == constants[42] || tile == constants[27]
								|| tile == constants[8]) {
							// These tile values leave the cell empty in this pass.
							continue;
						} else if (tile != constants[172]) {
							gfx.drawScaledRegion(backdropImage, constants[1], tile * byteMode,
									constants[0], constants[0], constants[1],
									col * byteMode, row * byteMode, constants[1]);
						} else if (tile == constants[172]) {
							continue;
						}
					}
					if (imageIndex == constants[4]) {
						if ((getTileFlags(col, row) & constants[33]) == constants[33]) {
							// The animation column steps with frameCount and wraps every
							// constants[11] frames.
							gfx.drawScaledRegion(cursorImage, constants[1], constants[0]
									* (GameState.frameCount % constants[11]),
									constants[0], constants[0], constants[1],
									col * byteMode, row * byteMode,
									constants[1]);
							continue;
						} else if ((getTileFlags(col, row) & constants[79]) == constants[79]
								|| (getTileFlags(col, row) & constants[176]) == constants[176]) {
							// Probing the row above goes through getTileFlags, so on the top row
							// it reads the fallback value instead of throwing.
							if ((getTileFlags(col, row - constants[4]) & constants[33]) == constants[33]) {
								gfx.drawScaledRegion(cursorImage, constants[1], constants[0]
										* (GameState.frameCount % constants[11]),
										constants[0], constants[0], constants[1],
										col * byteMode, row * byteMode,
										constants[1]);
								continue;
							} else if ((getTileFlags(col, row - constants[4]) & constants[175]) == constants[175]) {
								gfx.drawScaledRegion(backdropImage, constants[1],
										constants[186], constants[0], constants[0],
										constants[1], col * byteMode, row
												* byteMode, constants[1]);
								continue;
							}
						}
					}
					if (imageIndex == constants[2]) {
						if ((getTileFlags(col, row) & constants[33]) == constants[33]) {
							// Same strip animation, but frameCount is reduced modulo constants[19]
							// and shifted right by constants[4] before picking the frame.
							gfx.drawScaledRegion(cursorImage, constants[1], constants[0]
									* ((GameState.frameCount % constants[19])
											>> constants[4]), constants[0],
									constants[0], constants[1], col * byteMode,
									row * byteMode, constants[1]);
							continue;
						} else if (tile == constants[31]) {
							gfx.drawScaledRegion(bubbleImage, constants[1], constants[0]
									* ((GameState.frameCount % constants[19])
											>> constants[4]), constants[0],
									constants[0], constants[1], col * byteMode,
									row * byteMode, constants[1]);
							continue;
						} else if (tile == constants[138]) {
							gfx.drawScaledRegion(backdropImage, constants[1],
									constants[137] * byteMode, constants[0],
									constants[0], constants[1], (col * byteMode),
									(row * byteMode), constants[1]);
							continue;
						} else if ((getTileFlags(col, row) & constants[79]) == constants[79]
								|| (getTileFlags(col, row) & constants[176]) == constants[176]) {
							if ((getTileFlags(col, row - constants[4]) & constants[33]) == constants[33]) {
								gfx.drawScaledRegion(cursorImage, constants[1], constants[0]
										* (GameState.frameCount % constants[11]),
										constants[0], constants[0], constants[1],
										col * byteMode, row * byteMode,
										constants[1]);
								continue;
							} else if ((getTileFlags(col, row - constants[4]) & constants[175]) == constants[175]) {
								// Chooses the backdrop column for the cell above. Ids below
								// constants[65] collapse to constants[30]. A constants[42] or
								// constants[58] id looks one more row up. Here the source x is top
								// * constants[0] rather than a multiple of byteMode.
								int top = getTileId(col, row - constants[4]);
								if (top == constants[81]) {
									top = constants[80];
								} else if (top == constants[42]
										|| top == constants[58]) {
									top = getTileId(col, row - constants[2]);
									if (top == constants[81]) {
										top = constants[80];
									} else if (top < constants[65]) {
										top = constants[30];
									}
								} else {
									if (top < constants[65]) {
										top = constants[30];
									} else {
										top = constants[120];
									}
								}

								gfx.drawScaledRegion(backdropImage, constants[1], top
										* constants[0], constants[0],
										constants[0], constants[1], col * byteMode,
										row * byteMode, constants[1]);
								continue;
							}
						}
					}
					if (imageIndex == constants[9]) {
						if ((getTileFlags(col, row) & constants[33]) == constants[33]) {
							gfx.drawScaledRegion(cursorImage, constants[1], constants[0]
									* ((GameState.frameCount % constants[19])
											>> constants[4]), constants[0],
									constants[0], constants[1], col * byteMode,
									row * byteMode, constants[1]);
							continue;
						} else if (tile == constants[44]) {
							gfx.drawScaledRegion(bubbleImage, constants[1], constants[0]
									* ((GameState.frameCount % constants[19])
											>> constants[4]), constants[0],
									constants[0], constants[1], col * byteMode,
									row * byteMode, constants[1]);
							continue;
						} else if ((getTileFlags(col, row) & constants[79]) == constants[79]
								|| (getTileFlags(col, row) & constants[176]) == constants[176]) {
							if ((getTileFlags(col, row - constants[4]) & constants[33]) == constants[33]) {
								gfx.drawScaledRegion(cursorImage, constants[1], constants[0]
										* (GameState.frameCount % constants[11]),
										constants[0], constants[0], constants[1],
										col * byteMode, row * byteMode,
										constants[1]);
								continue;
							} else if ((getTileFlags(col, row - constants[4]) & constants[175]) == constants[175]) {
								int top = getTileId(col, row - constants[4]);

								if (top == constants[46]) {
									top = getTileId(col, row - constants[2]);
								}
								if (top == constants[71]) {
									top = constants[70];
								}
								// getTileId returns the raw cell char; the decrement turns it into
								// the column index drawn below.
								top--;

								gfx.drawScaledRegion(backdropImage, constants[1], top
										* constants[0], constants[0],
										constants[0], constants[1], col * byteMode,
										row * byteMode, constants[1]);
								continue;
							}
						}

					}
					if ((getTileFlags(col, row) & constants[40]) == constants[40]) {
						// parallax-shifted tile relative to the scroll position
						cameraY = cameraX = (col * byteMode) - World.scrollX;
						cameraY -= World.parallaxOriginX;
						// The offset from parallaxOriginX is scaled by (byteMode - constants[2]) /
						// byteMode with truncating integer division. Origin and scroll are then
						// added back, so the tile moves by a fraction of the scroll distance.
						// cameraX and tempScale only hold intermediate copies.
						shiftY = tempScale = ((cameraY * (byteMode - constants[2])) / byteMode);
						shiftY += World.parallaxOriginX;
						gfx.drawScaledRegion(backdropImage, constants[1], tile * byteMode,
								constants[0], constants[0], constants[1],
								shiftY + World.scrollX, row * byteMode,
								constants[1]);
					} else if ((getTileFlags(col, row) & constants[187]) == constants[187]) {
						// The tile is drawn twice; the second copy is shifted down by constants[4]
						// pixels.
						if (tile != constants[172]) {
							gfx.drawScaledRegion(backdropImage, constants[1], tile * byteMode,
									constants[0], constants[4], constants[1], col
											* byteMode, row * byteMode,
									constants[1]);
							gfx.drawScaledRegion(backdropImage, constants[1], tile * byteMode,
									constants[0], constants[0], constants[1], col
											* byteMode, (row * byteMode)
											+ constants[4], constants[1]);
						}
					} else {
						if (tile != constants[172]) {
							gfx.drawScaledRegion(backdropImage, constants[1], tile * byteMode,
									constants[0], constants[0], constants[1], col
											* byteMode, row * byteMode,
									constants[1]);
						}
					}
				}
			}
		}

	}

	public static final void renderMinimap(ScaledGraphics gfx) {
		// Nothing is drawn until minimapProgress exceeds constants[188].
		if (GameState.minimapProgress <= constants[188]) {
			return;
		}

		int x;
		int y;

		Utils.negatePosition(gfx);
		gfx.translateScaled(counter + constants[4], hudY + constants[2]);

		gfx.setColor(constants[1]);
		gfx.fillScaledRect(constants[189], constants[189], viewWidth
				+ constants[2], viewHeight);

		gfx.setScaledClip(constants[189], constants[189], viewWidth
				+ constants[11], viewHeight + constants[11]);

		for (int i = constants[1]; i < constants[2]; i++) {
			gfx.setColor(gradientColors[i]);
			gfx.drawScaledRect(i - constants[2], i - constants[2], viewWidth
					+ constants[2] - (i << constants[4]), viewHeight
					- (i << constants[4]));
		}
		gfx.setScaledClip(constants[1], constants[1], viewWidth - constants[2],
				viewHeight - constants[9]);
		// The map image scrolls by itemCount and offsetY only when it is larger than the view; a
		// smaller image is drawn at the origin.
		if (ScaledGraphics.getScaledWidth(mapImage) > viewWidth
				|| ScaledGraphics.getScaledHeight(mapImage) > viewHeight) {
			gfx.translateScaled(-itemCount, -offsetY);
		}
		gfx.drawScaledImage(mapImage, constants[1], constants[1],
				constants[1]);

		MapObject e;
		for (int i = constants[1]; i < ObjectRegistry.objects.size(); i++) {
			e = (MapObject) ObjectRegistry.objects.elementAt(i);
			// World positions shrink by constants[27] into minimap pixels. Each coordinate is then
			// clamped into the visible window, so objects beyond it stick to the border.
			x = e.x / constants[27];
			y = e.y / constants[27];
			if (x < itemCount) {
				x = itemCount;
			}
			if (y < offsetY) {
				y = offsetY;
			}
			if (x > itemCount + viewWidth) {
				x = itemCount + viewWidth;
			}
			if (y > offsetY + viewHeight) {
				y = offsetY + viewHeight;
			}

			// Markers blink: they are drawn only while frameCount % constants[23] is below
			// constants[19]. The constants[190] square frames the smaller team-colored square.
			if ((GameState.frameCount % constants[23]) < constants[19]) {
				gfx.setColor(constants[190]);
				gfx.fillScaledRect(x - constants[2], y - constants[2], constants[13],
						constants[13]);
				gfx.setColor(e.team == constants[4] ? constants[191]
						: e.team == constants[2] ? constants[192]
								: constants[193]);
				gfx.fillScaledRect(x - constants[4], y - constants[4], constants[9],
						constants[9]);
			}
		}

		// The local player marker is drawn every frame, without blinking or clamping.
		x = Player.getLocal().x / constants[27];
		y = Player.getLocal().y / constants[27];

		gfx.setColor(constants[190]);
		gfx.fillScaledRect(x - constants[2], y - constants[2], constants[13],
				constants[13]);
		gfx.setColor(constants[194]);
		gfx.fillScaledRect(x - constants[4], y - constants[4], constants[9],
				constants[9]);

		if (Waypoints.visible) {
			// xs and ys for the current level must hold the same number of Integer entries, since
			// ys is read at every index of xs.
			for (int i = constants[1]; i < Waypoints.xs[currentLevel]
					.size(); i++) {
				x = ((Integer) Waypoints.xs[currentLevel].elementAt(i))
						.intValue()
						/ constants[27];
				y = ((Integer) Waypoints.ys[currentLevel].elementAt(i))
						.intValue()
						/ constants[27];

				if (Waypoints.selected == i) {
					gfx.setColor(constants[190]);
					gfx.fillScaledRect(x - constants[2], y - constants[2],
							constants[13], constants[13]);
				}

				gfx.setColor(constants[190]);
				gfx.fillScaledRect(x - constants[4], y - constants[4], constants[9],
						constants[9]);
			}
		}

		Opponent enemy;
		for (int i = constants[1]; i < World.opponents.size(); i++) {
			enemy = ((Opponent) World.opponents.elementAt(i));
			// Opponents without a world object, or whose world object is the local player, are
			// skipped; the local player already has its own marker.
			if (enemy.world != null && enemy.world != Player.getLocal()) {
				x = enemy.world.x / constants[27];
				y = enemy.world.y / constants[27];

				if (x < itemCount) {
					x = itemCount;
				}
				if (y < offsetY) {
					y = offsetY;
				}
				if (x > itemCount + viewWidth) {
					x = itemCount + viewWidth;
				}
				if (y > offsetY + viewHeight) {
					y = offsetY + viewHeight;
				}

				if ((GameState.frameCount % constants[23]) < constants[19]) {
					gfx.setColor(constants[190]);
					gfx.fillScaledRect(x - constants[2], y - constants[2], constants[13],
							constants[13]);
					gfx.setColor(constants[195]);
					gfx.fillScaledRect(x - constants[4], y - constants[4], constants[9],
							constants[9]);
				}
			}
		}

		Utils.negatePosition(gfx);

		if (GameState.showHud) {
			gfx.drawScaledImage(World.hudIcon, counter - constants[4],
					hudY, constants[1]);
		}

	}

	public static final void renderLayers(ScaledGraphics gfx) {
		if (!GameState.hideLayers) {
			Image image;
			for (int col = World.firstCol; col < World.lastCol; col++) {
				for (int row = World.firstRow; row < World.lastRow; row++) {

					image = null;
					// Picks the animated strip for flagged cells: decorTiles for image set
					// constants[11], cursorImage2 otherwise.
					if (imageIndex == constants[11]) {
						image = decorTiles;
					} else {
						image = cursorImage2;
					}

					if ((getTileFlags(col, row) & constants[176]) == constants[176]) {
						gfx.drawScaledImage(backgroundImage, col, row,
								constants[1]);
					}
					if ((getTileFlags(col, row) & constants[79]) == constants[79]) {
						// The frame column is (frameCount % constants[19]) >> constants[2], times
						// constants[0] pixels.
						gfx.drawScaledRegion(image, constants[1],
								(((GameState.frameCount % constants[19]) >> constants[2]) * constants[0]),
								constants[0], constants[0], constants[1],
								col * byteMode, row * byteMode, constants[1]);
					}

					// These are the cells renderTiles skipped, drawn here after the animated
					// layers so they sit on top.
					if ((getTileFlags(col, row) & constants[177]) == constants[177]) {
						image = backdropImage;

						gfx.drawScaledRegion(image, constants[1],
								(cellChars[(row * mapWidth) + col] - constants[4])
										* byteMode, constants[0], constants[0],
								constants[1], col * byteMode, row * byteMode,
								constants[1]);
					}
				}
			}
			// The floor strip is drawn only for image sets other than constants[11] and when both
			// HUD and floor display are on.
			if (imageIndex != constants[11] && GameState.showHud && GameState.showFloor) {
				int tileCode;
				int row;
				// Only when the visible rows reach the floor. Row floorRow - constants[2] is
				// repeated into the rows below it, for k from constants[4] to constants[11].
				if (World.lastRow >= (floorRow - constants[2])) {
					for (int col = World.firstCol; col < World.lastCol; col++) {
						row = floorRow - constants[2];
						tileCode = cellChars[(row * mapWidth) + col] - constants[4];
						if ((getTileFlags(col, row) & constants[33]) == constants[33]) {
							for (int k = constants[4]; k <= constants[11]; k++) {
								gfx.drawScaledRegion(cursorImage, constants[1], (constants[0] * (GameState.frameCount % constants[11])),
										constants[0], constants[0], constants[1], col * byteMode, (row + k)
												* byteMode, constants[1]);
							}
						} else {
							// fallbackTile is static, so a value set on this level stays for later
							// calls. Before it is first set, it is 0.
							if (currentLevel == constants[79]) {
								fallbackTile = constants[123];
							}
							if ((getTileFlags(col, row) & constants[2]) == constants[2]
									|| (getTileFlags(col, row) & constants[79]) == constants[79]) {
								tileCode = fallbackTile;
							}

							// A negative code skips the draw, as happens for a cell char below
							// constants[4].
							if (tileCode >= 0) {
								for (int k = constants[4]; k <= constants[11]; k++) {
									gfx.drawScaledRegion(backdropImage, constants[1], tileCode
											* byteMode, constants[0], constants[0],
											constants[1], col * byteMode, (row + k)
													* byteMode, constants[1]);
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Returns the raw cell char. An index outside the whole array yields constants[196]; a column
	 * past the row end is not caught and reads a cell of the next row.
	 */
	private static int getTileId(int x, int y) {
		try {
			return cellChars[((y * mapWidth) + x)];
		} catch (Exception e) {

		}
		return constants[196];
	}

	/**
	 * Same bounds rule as getTileId: only indexes outside the whole array fall back to
	 * constants[196].
	 */
	private static int getTileFlags(int x, int y) {
		try {
			return tileFlags2[((y * mapWidth) + x)];
		} catch (Exception e) {

		}
		return constants[196];
	}

	public static final int getFlagsAt(int x, int y) {
		try {
			// Pixel coordinates become a cell by truncating division. With byteMode 16, (40, 70)
			// reads column 2 of row 4. Pixels down to -(byteMode - 1) truncate to cell 0 rather
			// than failing.
			return tileFlags2[((y / byteMode) * mapWidth)
					+ (x / byteMode)];
		} catch (Exception e) {

		}
		return constants[196];
	}

	/**
	 * True only when every bit in flags is set. Positions outside the array yield false.
	 */
	public static final boolean hasFlagAt(int x, int y, int flags) {
		try {
			if ((tileFlags2[((y / byteMode) * mapWidth)
					+ (x / byteMode)]
					& flags) == flags) {
				return constants[4] != 0;
			}
			return constants[1] != 0;
		} catch (Exception e) {

		}

		return constants[1] != 0;
	}

	/**
	 * There is no bounds guard, so an off-map position throws ArrayIndexOutOfBoundsException.
	 */
	public static final void setFlagAt(int x, int y, int flags) {
		tileFlags2[((y / byteMode) * mapWidth)
				+ (x / byteMode)] |= constants[187];
	}

	/**
	 * There is no bounds guard, so an off-map position throws ArrayIndexOutOfBoundsException.
	 */
	public static final void clearFlagAt(int x, int y, int flags) {
		tileFlags2[((y / byteMode) * mapWidth)
				+ (x / byteMode)] &= constants[197];
	}

	/**
	 * Snaps a pixel coordinate to the start of its tile. With byteMode 16, 37 becomes 32, while -5
	 * becomes 0 because division truncates toward zero.
	 */
	public static final int toTileCoord(int x) {
		return (x / byteMode) * byteMode;
	}

	public static final int toTileOrigin(int x) {
		return (x / byteMode) * byteMode;
	}

	public static void updateTileEffects() {

		// Runs only on frames where frameCount is divisible by constants[198].
		if (GameState.frameCount % constants[198] == 0) {
			if (currentLevel != 0) {
				if (currentLevel > constants[11]
						&& (currentLevel < constants[40] || currentLevel > constants[41])
						&& (currentLevel < constants[0] || currentLevel > constants[7])
						&& currentLevel != constants[32]
						&& currentLevel != constants[56]
						&& currentLevel != constants[57]
						&& currentLevel != constants[34]
						&& currentLevel != constants[37]
						&& currentLevel != constants[43]
						&& currentLevel != constants[51]
						&& currentLevel != constants[62]
						&& (currentLevel < constants[83] || currentLevel > constants[87])
						&& currentLevel != constants[92]) {
					if ((currentLevel >= constants[63] && currentLevel <= constants[70])
							|| (currentLevel >= constants[64] && currentLevel <= constants[36])
							|| currentLevel == constants[82]
							|| (currentLevel >= constants[69] && currentLevel <= constants[66])) {
						return;
					} else if (currentLevel == constants[52]
							|| currentLevel == constants[58]) {
						return;
					} else if (currentLevel == constants[75]
							|| currentLevel == constants[77]
							|| currentLevel == constants[78]) {
						return;
					} else if (currentLevel == constants[79]) {
						Utils.randomRange(constants[1], constants[19]);
					}
				}
			}
		}

	}

	/**
	 * Only the listed attribute values return true; every other value is false.
	 */
	public static boolean isWalkableTile(int attribute) {
		if (attribute == constants[23] || attribute == constants[31]
				|| attribute == constants[32] || attribute == constants[33]
				|| attribute == constants[34] || attribute == constants[35]
				|| attribute == constants[36] || attribute == constants[140]) {
			return constants[4] != 0;
		}
		return constants[1] != 0;
	}

	public static boolean isSpecialTile(int attribute) {
		// Both bounds are inclusive.
		if (attribute >= constants[139] && attribute <= constants[140]) {
			return constants[4] != 0;
		}
		return constants[1] != 0;
	}

}
