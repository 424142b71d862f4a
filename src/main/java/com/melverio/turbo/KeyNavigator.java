/*
 * Moves a highlight over a grid of sprites in response to directional and OK signals, and turns OK
 * into a simulated tap. handle tries each route in turn: HelpOverlay first, then fixed screen taps
 * while keysEnabled is set, then a locked character dialog, then LevelSelectScene and ScrollScene,
 * and finally grid navigation, which calls moveNext and snapToValid to step past empty cells.
 * setGrid must run before any grid move, since it fills grid, rowCount and colCount and picks the
 * first cell. update runs each frame and pulses the selected sprite's scale.
 */
package com.melverio.turbo;

import android.util.Log;

import com.melverio.game.ui.TouchEvent;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.opengl.Sprite;
import com.melverio.turbo.dialog.CharacterChoiceDialog;
import com.melverio.turbo.dialog.LevelSelectScene;
import com.melverio.turbo.level.ScrollScene;
import com.melverio.turbo.overlay.HelpOverlay;
import com.melverio.turbo.overlay.SceneManager;

public final class KeyNavigator {

	/**
	 * Sprite under the cursor and the one update pulses; lock sets it to null, which stops the
	 * pulse.
	 */
	private Sprite selected = null;
	/**
	 * Sprite whose scale is reset to 1 when the cursor leaves it; selectAt makes it equal to
	 * selected, so it is non-null before the first grid move.
	 */
	private Sprite previousSelected = null;

	/**
	 * Copies of grid's height and width taken in setGrid; moveNext and snapToValid use them as
	 * exclusive bounds.
	 */
	int rowCount;
	int colCount;

	private int row;
	private int col;

	/**
	 * elapsed gathers frame time toward the next scale step; speedStep indexes speedFactors and
	 * accelerating says whether that index is climbing or falling.
	 */
	private float elapsed = 0.0F;
	private int speedStep;
	private boolean accelerating;

	private Sprite secondarySelected = null;

	private Sprite[][] grid;

	/**
	 * Shared by every KeyNavigator: enableKeys sets it and setGrid clears it.
	 */
	private static boolean keysEnabled;
	
	public boolean active = false;
	/**
	 * Last grid-navigation signal; moveNext and snapToValid read it to choose the axis and
	 * direction of their search.
	 */
	private Signal lastSignal = Signal.signalDefault;

	private float[] speedFactors = {
		1.1F, 1.15F, 1.2F, 1.25F, 1.3F
	};

	public SceneManager board;
	/**
	 * Reused for every synthetic touch, so each dispatch sees the position and action set just
	 * before it.
	 */
	private TouchEvent tmpPoint = new TouchEvent();
	private boolean moved = false;

	// touch positions sent for key signals while keys are enabled
	public float liftX;
	public float liftY;
	public float downX;
	public float downY;
	public float okX;
	public float okY;

	public CharacterChoiceDialog lockedItem;
	public boolean hasLock;

	KeyNavigator() {}

	public final boolean isMoved() {
		return moved;
	}

	public final static void enableKeys() {
		keysEnabled = true;
	}

	/**
	 * Only one route acts per signal. With keys enabled, the tap replaces all dialog and grid
	 * handling. A held lock likewise blocks grid moves, even for the up and down signals it
	 * ignores.
	 */
	public final void handle(Signal signal) {
		if (!active || HelpOverlay.onSignal(signal)) return;
		boolean tapped;
		float fy;
		float fx;
		boolean lockHandled = true;
		if (keysEnabled) {
			Log.i("KeyNavigator", " key = " + signal);
			tapped = true;
			fx = 0.0F;
			fy = 0.0F;
			switch (signal) { 
			case signalDown:
				fx = downX;
				fy = downY;
				break;
			case signalUp:
				// Up and right tap at y 0, 50 units left and right of the screen's horizontal
				// centre; down, OK and lift use the positions in the public fields.
				fx = (float) (ScreenScale.getWidth() / 2) - 50.0F;
				break;
			case signalOk:
				fx = okX;
				fy = okY;
				break;
			case signalLift:
				fx = liftX;
				fy = liftY;
				break;
			case  signalRigh:
				fx = (float) (ScreenScale.getWidth() / 2) + 50.0F;
				break;
			default:
				// other signals are consumed without a touch
				return;
			}
			// The same point goes out twice, with action 0 and then action 1, the pattern used for
			// every synthetic tap in this class.
			tmpPoint.setPosition(fx, fy);
			tmpPoint.action = 0;
			board.dispatch(tmpPoint);
			tmpPoint.action = 1;
			board.dispatch(tmpPoint);
		} else {
			tapped = false;
		}

		if (!tapped) {
			if (lockedItem == null || !hasLock) {
				lockHandled = false;
			} else {
				switch (signal) {
				case signalUp:
					break;
				case signalDown:
					break;
				case signalOk:
					// Selection 0 taps the top-left corner of boyArea and 1 that of girlArea; any
					// other value reuses tmpPoint's previous position.
					if (lockedItem.selection == 0) {
						tmpPoint.setPosition(lockedItem.boyArea.left,
								lockedItem.boyArea.top);
					} else if (lockedItem.selection == 1) {
						tmpPoint.setPosition(lockedItem.girlArea.left,
								lockedItem.girlArea.top);
					}
					
					tmpPoint.action = 0;
					lockedItem.handleTouch(tmpPoint);
					tmpPoint.action = 1;
					lockedItem.handleTouch(tmpPoint);
					break;
				// Lift picks option 1 and right picks option 0; nothing is tapped until OK.
				case signalLift:
					lockedItem.selection = 1;
					break;
				case signalRigh:
					lockedItem.selection = 0;
				}
			}

			if (!lockHandled) {
				// The level select and scroll scenes see the signal before the grid; a true result
				// from either means it was consumed.
				if (LevelSelectScene.acceptSignal(signal))
					return;
				if (ScrollScene.handleSignal(signal)) {

				} else {
					int columns = grid[0].length;
					int rows = grid.length;

					// Worked move: on a grid of 3 rows at row 2, down raises row to 3, equal to
					// rows, so it drops back to 2 and the cursor stays on the bottom row.
					moved = true;
					lastSignal = signal;
					switch (signal) {
					case signalUp:
						row--;
						if (row < 0) {
							row = 0;
						}
						break;
					case signalDown:
						row++;
						if (row == rows) {
							row--;
						}
						break;
					case signalLift:
						col--;
						if (col < 0) {
							col = 0;
						}
						break;
					case  signalRigh:
						col++;
						if (col == columns) {
							col--;
						}
						break;
					case signalOk:
						// OK taps at the selected sprite's own position, so the board's hit test
						// decides what is pressed; selected must be non-null here.
						tmpPoint.setPosition(selected.getX(), selected.getY());
						tmpPoint.action = 0;
						board.dispatch(tmpPoint);
						tmpPoint.action = 1;
						board.dispatch(tmpPoint);
						return;
					default:
						return;
					}

					selected = grid[row][col];
					// A move onto an empty cell first searches further along the move with
					// moveNext, then across the other axis with snapToValid.
					if (selected == null) {
						boolean next = false;
						if (lastSignal == Signal.signalUp) {
							next = moveNext(-1);
						} else if (lastSignal == Signal.signalDown) {
							next = moveNext(1);
						} else if (lastSignal == Signal.signalLift) {
							next = moveNext(-1);
						} else if (lastSignal == Signal.signalRigh) {
							next = moveNext(1);
						}
						if (!next) {
							snapToValid();
						}
						selected = grid[row][col];
					}
					// Resetting the old sprite's scale leaves only the new selection pulsing.
					if (selected != previousSelected) {
						previousSelected.setScale(1.0F);
						previousSelected = selected;
					}
					SceneManager.highlight(row, col);
				}
			}
		}
	}

	/**
	 * Moves the cursor only when the cell holds a sprite, and reports whether it did.
	 */
	private boolean trySelect(int rowIdx, int colIdx) {
		boolean result = false;
		if (grid[rowIdx][colIdx] != null) {
			col = colIdx;
			row = rowIdx;
			result = true;
		}
		return result;
	}

	/**
	 * Steps from the cursor one cell at a time along the move's axis until trySelect succeeds.
	 * Past an edge it retries the edge cell once and returns that result. Example: with four rows,
	 * a down move onto an empty cell in row 3 makes rowIdx 4, equal to rowCount, so it retries row
	 * 3, which is still empty, and returns false.
	 */
	private boolean moveNext(int step) {
		int rowIdx = row;
		int colIdx = col;
		do {
			if (lastSignal == Signal.signalDown
					|| lastSignal == Signal.signalUp) {
				rowIdx += step;
			} else {
				colIdx += step;
			}

			if (rowIdx == rowCount) {
				return trySelect(rowIdx - 1, colIdx);
			}

			if (colIdx == colCount) {
				return trySelect(rowIdx, colIdx - 1);
			}

			if (rowIdx < 0) {
				return trySelect(0, colIdx);
			}

			if (colIdx < 0) {
				return trySelect(rowIdx, 0);
			}

		} while (!trySelect(rowIdx, colIdx));

		return true;
	}

	// searches the current column (horizontal moves) or row (vertical moves)
	// forward first, then backward, for a non-empty cell; when there is none the cursor stays
	private void snapToValid() {
		// Each pass checks one cell forward and then one back, so the nearest filled cell wins and
		// a tie goes to the higher index; the first pass checks the cursor cell on both sides.
		int forwardRow = row;
		int backRow = row;
		int forwardCol = col;
		int backCol = col;

		while (true) {
			if (lastSignal != Signal.signalDown
					&& lastSignal != Signal.signalUp) {
				if (forwardRow < rowCount) {
					if (grid[forwardRow][col] != null) {
						row = forwardRow;
						return;
					}
					forwardRow++;
				}
				if (backRow < 0) {
					if (forwardRow < rowCount)
						continue;
					// the column is empty: the move goes back to the cell it left
					col += lastSignal == Signal.signalLift ? 1 : -1;
					return;
				}
				if (grid[backRow][col] == null) {
					backRow--;
					continue;
				}
				row = backRow;
			} else {
				if (forwardCol < colCount) {
					if (grid[row][forwardCol] != null) {
						col = forwardCol;
						return;
					}
					forwardCol++;
				}
				if (backCol < 0) {
					if (forwardCol < colCount)
						continue;
					// the row is empty: the move goes back to the cell it left
					row += lastSignal == Signal.signalUp ? 1 : -1;
					return;
				}
				if (grid[row][backCol] == null) {
					backCol--;
					continue;
				}
				col = backCol;
			}
			return;
		}
	}

	/**
	 * A second sprite that pulses in step with the selection; the one it replaces goes back to
	 * normal scale, and passing null stops the extra pulse.
	 */
	public final void setSecondary(Sprite sprite) {
		if (secondarySelected != null) {
			secondarySelected.setScale(1.0F);
		}
		secondarySelected = sprite;
	}

	/**
	 * Also turns keys off and drops any lock, so a new grid starts in plain navigation.
	 */
	public final void setGrid(Sprite sprites[][]) {
		if (selected != null) {
			selected.setScale(1.0F);
		}

		KeyNavigator.keysEnabled = false;
		this.hasLock = false;

		grid = sprites;

		rowCount = grid.length;
		colCount = grid[0].length;

		elapsed = 0.0F;
		speedStep = 0;
		accelerating = true;

		// The cursor starts on the first filled cell of row 0, scanning left to right.
		for (int i = 0; i < grid[0].length; i++) {
			if (grid[0][i] != null) {
				selectAt(i, 0, null);
				break;
			}
		}
	}

	/**
	 * Takes the column before the row; a non-null sprite first replaces the cell's content.
	 */
	public final void selectAt(int colIdx, int rowIdx, Sprite sprite) {
		if (sprite != null) {
			grid[rowIdx][colIdx] = sprite;
		}
		selected = grid[rowIdx][colIdx];
		previousSelected = selected;

		col = colIdx;
		row = rowIdx;
	}

	/**
	 * Hands OK, lift and right to the dialog until setGrid clears hasLock; selected must be
	 * non-null when this is called.
	 */
	public final void lock(CharacterChoiceDialog lockedItem) {
		this.lockedItem = lockedItem;
		hasLock = true;

		selected.setScale(1.0F);
		selected = null;
	}

	public final void update() {
		if (selected != null) {
			elapsed += (float) GameScene.getDeltaTime();

			// The scale steps once more than 80 units of delta time have gathered; the remainder
			// is dropped, not carried over.
			if (elapsed > 80.0F) {
				elapsed = 0.0F;

				selected.setScale(speedFactors[speedStep]);
				if (secondarySelected != null) {
					secondarySelected.setScale(speedFactors[speedStep]);
				}

				// The index climbs to 5, at once falls back to 4, then goes down to 0, so scales
				// run 1.1, 1.15, 1.2, 1.25, 1.3, 1.3, 1.25, 1.2, 1.15 and repeat; index 5 is never
				// read.
				if (accelerating) {
					speedStep++;
					if (speedFactors.length == speedStep) {
						accelerating = false;
					}
				}

				if (!accelerating) {
					speedStep--;
					if (speedStep == 0) {
						accelerating = true;
					}
				}
			}
		}
	}
}
