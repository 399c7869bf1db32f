/*
 * Draws and drives the mode-selection screen: a vertical list of mode buttons centred on the
 * selected one, a top and a bottom ad band, a side strip of arrows and a back button. A boolean
 * per row in modeSelected marks the cursor, with index 0 the top ad, 1 to modeCount the modes and
 * modeCount + 1 the bottom ad, and cursorIndex mirrors the true entry. loadAssets must succeed
 * before paint draws anything, and reset should run before the screen is shown, since it places
 * the cursor and reloads the lock table. Keys and taps move the cursor, start an unlocked mode
 * through the loading canvas, open the ad link or switch MenuCanvas back to the level list.
 */
package main;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.GameConfig;
import unnamed.ScreenUtil;

public final class ModeSelectCanvas {
	private boolean			 		unloaded = true;
	private Sprite 			 		selectedSprite;
	private Sprite 			 		unselectedSprite;
	private Sprite 			 		lockSprite;
	/**
	 * Static, so every instance shares it, and releaseAssets on any one clears it.
	 */
	private static Image 			woodImage;
	
	private int upMode = 1, downMode = 2, cursorIndex;
	
	/**
	 * Only indices 0 to modeCount + 1 are ever selected or read; reset clears the whole array.
	 */
	private boolean[] modeSelected = new boolean[GameConfig.modeCount + 3];
	
	/**
	 * Each loop scans in the direction opposite the move, so the flag it sets is already behind it
	 * and cannot move again in the same pass. Moves stop at the ends: up from 0 or down from
	 * modeCount + 1 leaves the cursor where it is. With modeCount 3 and the cursor on 2, up
	 * selects 1 and down selects 3.
	 */
	private void moveCursor(int direction) {
		if (direction == upMode) {
			for (int j = 0; j < GameConfig.modeCount + 2; j++) {
				if (modeSelected[j]) {
					modeSelected[j] = false;
					if (j != 0) {
						modeSelected[j - 1] = true;
						cursorIndex = j - 1;
					} else {
						modeSelected[j] = true;
						cursorIndex = j;
					}
				} else {
					modeSelected[j] = false;
				}
			}
		}
		if (direction == downMode) {
			for (int j = GameConfig.modeCount + 1; j >= 0; j--) {
				if (modeSelected[j]) {
					modeSelected[j] = false;
					if (j != GameConfig.modeCount + 1) {
						modeSelected[j + 1] = true;
						cursorIndex = j + 1;
					} else {
						modeSelected[GameConfig.modeCount + 1] = true;
						cursorIndex = GameConfig.modeCount + 1;
					}
				} else {
					modeSelected[j] = false;
				}
			}
		}
	}
	private Midlet midlet;

	public ModeSelectCanvas(Midlet midlet) {
		this.midlet = midlet;
	}

	public final void loadAssets () {
		try {
			
			int min, max;
			if (ScreenUtil.width > ScreenUtil.height) {
				min  = ScreenUtil.height;
				max  = ScreenUtil.width;
			} else {
				min  = ScreenUtil.width;
				max  = ScreenUtil.height;
			}
			
			// Both button images are as wide as "VOLUME" in the large bold font plus two font
			// heights and two font heights tall, so the selected and unselected sprites have one
			// size.
			Image image = ScreenUtil.scaleImage(Image.createImage("/red.png"), 
												midlet.fontBoldL.stringWidth("VOLUME") + 2 * midlet.fontBoldL.getHeight(), 
												2 * (midlet.fontBoldL.getHeight()));
			unselectedSprite = new Sprite(image, image.getWidth(), image.getHeight());
			
			// The lock image is split into two side-by-side frames: with max 320 it scales to
			// 64x32 and gives two 32x32 frames.
			Image lockimage = ScreenUtil.scaleImage(	Image.createImage("/lock.png"),(int)(max * 0.1) * 2, (int) (max * 0.1));
			lockSprite = new Sprite(lockimage, lockimage.getWidth() / 2, lockimage.getHeight());
			
			if (min < 360) {
				unselectedSprite.getHeight();
			} else {
				unselectedSprite.getHeight();
			}

			Image greenImage = ScreenUtil.scaleImage(	Image.createImage("/green.png"),
														midlet.fontBoldL.stringWidth("VOLUME") + 2 * midlet.fontBoldL.getHeight(),
														2 * (midlet.fontBoldL.getHeight()));
			selectedSprite = new Sprite(greenImage, greenImage.getWidth(), greenImage.getHeight());

			// Reads midlet.inHouseAd, so constructorMainApp must have loaded it; the strip is one
			// ad-band height wide and two tall.
			woodImage = ScreenUtil.scaleImage(Image.createImage("/wood.png"), midlet.inHouseAd.getHeight(), 2 * midlet.inHouseAd.getHeight());
			
			// Painting stays disabled unless every image loaded.
			unloaded = false;
		} catch (IOException ex) {
		}
	}

	public final void releaseAssets (){
		// The flag is set first so paint stops using the sprites that are cleared next.
		unloaded = true;
		unselectedSprite = null;
		selectedSprite = null;
		lockSprite = null;
		woodImage = null;
	}

	/**
	 * Puts the cursor on the first mode (index 1), not on an ad band.
	 */
	public final void reset() {
		for (int i = 0; i < modeSelected.length; i++) {
			if(i ==1) {
				modeSelected[i] = true;
				cursorIndex = i;
			} else {
				modeSelected[i] = false;
			}
		}
		GameConfig.loadModeLocks();
	}
	
	protected final void paint(Graphics g) {
		if (!unloaded) {
			// display common items first
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, ScreenUtil.width, ScreenUtil.height);

			if (ScreenUtil.ready) {
				g.drawImage(MenuCanvas.backgroundImage, ScreenUtil.width / 2, ScreenUtil.height / 2, Graphics.VCENTER | Graphics.HCENTER);
				int selectedx, selectedy;
				int unselectedx, unselectedy;
				// Gap between stacked buttons, one percent of screen width, e.g. 2 px on a
				// 240-wide screen.
				int space = (int) (ScreenUtil.width * 0.01);

				selectedx = (ScreenUtil.width - selectedSprite.getWidth()) / 2;
				selectedy = (ScreenUtil.height - selectedSprite.getHeight()) / 2;
				unselectedy = (ScreenUtil.height - unselectedSprite.getHeight()) / 2;
				unselectedx = (ScreenUtil.width - unselectedSprite.getWidth()) / 2;

				for (int index = 1; index <= GameConfig.modeCount; index++) {
					if (modeSelected[index]) {
						selectedSprite.setFrame(0);
						selectedSprite.setPosition(selectedx, selectedy);
						selectedSprite.paint(g);
						// Modes whose entry is 0 get the lock, centred on the button's left edge;
						// the frame comes from that same entry, so it is always frame 0.
						if (GameConfig.modeUnlocked[GameConfig.currentLevel][index - 1] == 0) {
							
							
							lockSprite.setFrame(GameConfig.modeUnlocked[GameConfig.currentLevel][index - 1]);
							lockSprite.setPosition(unselectedx - (lockSprite.getWidth() / 2), unselectedy);
							lockSprite.paint(g);
						}
						
					} else {
						unselectedSprite.setFrame(0);
						// finalOffset is how many rows this mode sits above the cursor; a negative
						// value means below it.
						int finalOffset = cursorIndex - index;

						if (finalOffset < 0) {
							// Rows below are pushed past the selected button: offset -1 gives
							// selectedy + selectedHeight + space, and offset -2 adds one more
							// button height and gap.
							unselectedSprite.setPosition(	unselectedx,
														selectedy
																- (finalOffset + 1)
																* unselectedSprite
																		.getHeight()
																+ selectedSprite
																		.getHeight() - finalOffset
																* space);
						} else {
							// Rows above stack upward: offset 1 gives selectedy - (buttonHeight +
							// space).
							unselectedSprite.setPosition(	unselectedx,
														selectedy - finalOffset
																* unselectedSprite
																		.getHeight()
																- finalOffset
																* space);
						}
						unselectedSprite.paint(g);
					}

					g.setColor(0, 0, 255);
					g.setFont(midlet.fontBoldL);
					String modeText = "Mode " + index;
					int finalOffset = cursorIndex - index;
					
					
					if (modeSelected[index]) {
						
						
						
						// Text is centred on the button using the button's half width and half
						// height minus half the string width and font height; the two y branches
						// below repeat the button placement.
						g.drawString(
								modeText,
								selectedx + unselectedSprite.getWidth() / 2
										- midlet.fontBoldL
												.stringWidth(modeText) / 2,
								selectedy + selectedSprite.getHeight() / 2
										- midlet.fontBoldL
												.getHeight() / 2,
								0);
					} else {
						if (finalOffset < 0) {

							
							g.drawString(
									modeText,
									unselectedx
											+ unselectedSprite
													.getWidth() / 2
											- midlet.fontBoldL
													.stringWidth(modeText)
											/ 2,
									selectedy
											- (finalOffset + 1)
											* unselectedSprite.getHeight()
											+ selectedSprite
													.getHeight()
											- finalOffset
											* space
											+ selectedSprite
													.getHeight() / 2
											- midlet.fontBoldL
													.getHeight() / 2,
									0);
						} else {
							g.drawString(
									modeText,
									unselectedx
											+ unselectedSprite
													.getWidth() / 2
											- midlet.fontBoldL
													.stringWidth(modeText)
											/ 2,
									selectedy
											- finalOffset
											* unselectedSprite.getHeight()
											- finalOffset
											* space
											+ selectedSprite
													.getHeight() / 2
											- midlet.fontBoldL
													.getHeight() / 2,
									0);
						}
					}
				}
				g.drawImage(woodImage, ScreenUtil.width, ScreenUtil.height / 2, Graphics.RIGHT | Graphics.VCENTER);
				// Second_AD is 2, so this draws the bottom band.
				midlet.ShowAd(g, 0);
				midlet.ShowAd(g, Midlet.Second_AD);

				// The highlight is drawn over the ad band when the cursor sits on an ad row.
				if (modeSelected[0]) {
					g.drawImage(midlet.adSelected, ScreenUtil.width / 2, Midlet.AdHeight, Graphics.BOTTOM | Graphics.HCENTER);
				}

				if (modeSelected[GameConfig.modeCount + 1]) {
					g.drawImage(midlet.adSelected, ScreenUtil.width / 2, ScreenUtil.height - Midlet.AdHeight, Graphics.TOP|Graphics.HCENTER);
				}
				
				// Drawn last so the back button sits over the bottom ad band.
				g.drawImage(midlet.backButton,ScreenUtil.width, ScreenUtil.height, Graphics.RIGHT | Graphics.BOTTOM);
			} else {
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, ScreenUtil.width, ScreenUtil.height);
				g.drawImage(ScreenUtil.flipImage, ScreenUtil.width / 2, ScreenUtil.height / 2, Graphics.VCENTER|Graphics.HCENTER);
			}
		}
	}

	/**
	 * -1 and -2 move the cursor, -5 activates the selection, -7 returns MenuCanvas to the level
	 * list; -3 and -4 do nothing.
	 */
	protected final void handleKey(int keyCode) {
		if (ScreenUtil.ready) {
			switch (keyCode) {
			case -1: {
				moveCursor(upMode);

			}
				break;
			case -2: {
				moveCursor(downMode);
			}
				break;
			case -3:
				break;
			case -4:
				break;
			case -5: {
				activateSelection();
			}
				break;
			case -7: {
				MenuCanvas.screenState = MenuCanvas.STATE_LEVELS;
			}
				break;
			}
		}
	}

	/**
	 * Ad rows open the ad link; a mode row uses cursorIndex - 1 as its zero-based index into
	 * GameConfig and does nothing while that mode's entry is not 1.
	 */
	private void activateSelection() {
		if (modeSelected[0]) {
			midlet.ClickAd();
			return;
		}

		if (modeSelected[GameConfig.modeCount + 1]) {
			midlet.ClickAd();
			return;
		}
		
		if (GameConfig.modeUnlocked[GameConfig.currentLevel][cursorIndex - 1] == 1) {
			GameConfig.setMode(cursorIndex - 1);
			midlet.Display_Canvas_MemoryCleaner(Midlet.GAME_SCREEN);
		}
	}
	
	/**
	 * Tapping either band opens the ad, except the back-button corner of the bottom band. In the
	 * right strip, as wide as LevelScreen.woodImage, taps within half its height above the centre
	 * move up and below it move down; with height 320 and strip height 60 that is 130 < y < 160
	 * and 160 < y < 190. Any other tap, including y exactly at the centre, activates the current
	 * selection rather than the tapped row.
	 */
	protected final void handlePointer(int x, int y) {
		if (ScreenUtil.ready) {
			if (y < Midlet.AdHeight) {
				midlet.ClickAd();
			} else if (y > ScreenUtil.height - Midlet.AdHeight) {
				if (x > ScreenUtil.width - midlet.backButton.getWidth()) {
					MenuCanvas.screenState = MenuCanvas.STATE_LEVELS;
				} else {
					midlet.ClickAd();
				}
			} else if (x > ScreenUtil.width - LevelScreen.woodImage.getWidth()
					&& y < (ScreenUtil.height / 2)
					&& (y > ScreenUtil.height / 2 - LevelScreen.woodImage.getHeight() / 2)) {
				moveCursor(upMode);
			} else if (x > ScreenUtil.width - LevelScreen.woodImage.getWidth()
					&& y > (ScreenUtil.height / 2)
					&& (y < ScreenUtil.height / 2 + LevelScreen.woodImage.getHeight() / 2)) {
				moveCursor(downMode);
			} else {
				activateSelection();
			}
		}
	}
}
