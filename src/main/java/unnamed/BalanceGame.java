/*
 * Runs one round of a game in which the player keeps two balls on two bars, drawn with MIDP
 * sprites. The constructor reads saved scores from a record store, loads images and places four
 * sprites at fixed start points. paint then draws a frame and advances the game one step: it
 * counts seconds, moves the small ball against the walls and the small bar, and rolls the big ball
 * along the big bar according to barPosition. handleKey changes barPosition and the small bar on
 * keys 4 and 6, drops the big ball back onto the bar through moveBigBall, and handles the reset
 * and menu keys. runLoop asks the canvas for a refresh every 20 ms, and when a ball drops,
 * checkHighScore compares currentScore with the stored scores.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.tt.j2me.helper.framework.RecordStoreWrapper;
import com.tt.j2me.helper.framework.SoundManager;
import com.tt.j2me.helper.framework.TextInput;

public final class BalanceGame 
{
	/**
	 * Canvas that owns this game; it is used for state changes, refreshes, the runner-thread test
	 * in runLoop and the high-score flag.
	 */
	private BalanceBallCanvas canvas;
	
	private RecordStoreWrapper store;
	/**
	 * Static and shared by all instances. The constructor replaces it with the stored array when
	 * the obtained-score store has records; otherwise it keeps ten "0" strings.
	 */
	private static String highScores[] = { "0", "0", "0", "0", "0", "0", "0", "0", "0", "0" };
	private String[] loadedScores;
	private String[] storedScores;
	
	//Images of the objects
	private Image backgroundImage;
	private Image bigBarImage;
	private Image bigBallImage;
	private Image smallBallImage;
	private Image smallBarImage;
	
	//Position Management
	private Sprite bigBarSprite;
	private Sprite bigBallSprite;
	private Sprite smallBallSprite;
	private Sprite smallBarSprite;
	
	//Timer variables
	private static long currentTimeMillis = 0L;
	private static long previousSecond = 0L;
	private long millisInCycle;
	private long secondInCycle;
	private long elapsedSeconds;
	/**
	 * Gates the one-second step in paint; nothing in this class clears it.
	 */
	private boolean countingEnabled = true;
	
	//Variables
	private boolean ballMoving = true;
	/**
	 * Allows one re-drop of the big ball from y 200 in moveBigBall; keys 4 and 6 set it again.
	 */
	private boolean canRetry = true;
	/**
	 * Set by bar hits 7 or more pixels off the bar's centre; side-wall hits clear all four flags,
	 * while top and bottom turns keep them.
	 */
	private boolean bounceLeft = false;
	private boolean bounceRight = false;
	private boolean bounceUp = false;
	private boolean bounceDown = false;
	
	/**
	 * Small ball reference position, changed in paint and copied to its sprite once per frame.
	 */
	private int ballX = 114;
	private int ballY = 128;
	
	private Random random;
	private int bounceCount = 0;
	private int randomValue = 0;
	private int speedDivisor = 0;
	private int ballDirection = 1;
	
	//Flags
	private static boolean gameOver = false;
	private static boolean started = false;
	private boolean firstFrame = true;
	private boolean drawing = false;
	
	//Flags used by other classes
	public boolean scoreBeaten = false;
	public boolean pauseRequested = false;
	private static int dropCount = 0;
	/**
	 * Whole seconds survived in the current round, copied from elapsedSeconds each frame and
	 * compared by checkHighScore.
	 */
	public static int currentScore = 0;
	private int unusedPosition = 0;
	/**
	 * Big bar frame index from 0 to 12: 0 is level, 1 to 6 roll the big ball right and 7 to 12
	 * roll it left, with the largest steps at 1 and 12.
	 */
	private int barPosition = 0;
	/**
	 * Holds the stored scores parsed by checkHighScore, up to the first five.
	 */
	private int[] topScores;
	
	/**
	 * Changed only through setStatus and -1 until then; handleKey prints it but does not branch on
	 * it.
	 */
	private byte status = -1; //Stores the status of the game

	//Constructor
	public BalanceGame(BalanceBallCanvas canvas)
	{
		this.canvas = canvas;

		topScores = new int[5];
		random = new Random();

		System.out.println("9999");
		
		// The wrapper is opened, read and closed here and reopened under another store name in
		// checkHighScore, so no store stays open between calls.
		store = new RecordStoreWrapper();
		
		System.out.println("88888");

		//Opens the store of obtained scores
		store.open("BalanceBallObtained");

		System.out.println("aaaaaaa");
		
		try
		{
			storedScores = store.readAll();
			
			System.out.println("bbbbbbbbb");
		}
		catch(Exception e)
		{
			storedScores = null;
			
			System.out.println("ccccccccc"+e);
		}
		
		if(storedScores.length <= 0)
		{
			// First run: seeds ten "0" records and reads each back by number 1 to 10 for the log,
			// and highScores keeps its default.
			for(int i=1; i<=10; ++i)
			{
				store.addRecord("0");
				System.out.println("ddddddddd " + store.getRecord(i));
			}
		} //END IF (storedScores.length <= 0)
		else
		{
			// Shares the stored array itself; the print loop expects at least ten records.
			highScores = storedScores;
			for(int i=0; i<10; ++i)
				System.out.println("Score " + i + ":" + highScores[i]);
		} //END ELSE (storedScores.length > 0)
		
		store.close();
		
		//Initializing game variables
		backgroundImage = BalanceBallCanvas.loadImage("gameplaybg");
		smallBallImage = BalanceBallCanvas.loadImage("smallball");
		smallBarImage = BalanceBallCanvas.loadImage("smallbar");
		bigBarImage = BalanceBallCanvas.loadImage("bigBarFrames");
		bigBallImage = BalanceBallCanvas.loadImage("bigball");
		
		// Same start values that the -6 key restores in handleKey.
		elapsedSeconds = 0;
		gameOver = false;
		firstFrame = true;
		bounceUp = false;
		bounceDown = false;
		bounceRight = false;
		bounceLeft = false;
		ballDirection = 1;
		ballX = 114;
		ballY = 128;
		
		//Sets up the sprites
		bigBarSprite = new Sprite( bigBarImage, 213, 100 );
		bigBarSprite.setRefPixelPosition( 13, 200 );
		bigBarSprite.setFrame( 0 );
		// The big ball starts at (110, 224), the same point that reset restores.
		bigBallSprite = new Sprite( bigBallImage, 26, 25 );
		bigBallSprite.setRefPixelPosition( 110, 224 );
		smallBarSprite = new Sprite( smallBarImage, 44, 6 );
		smallBarSprite.setRefPixelPosition( 98, 140 );
		// Matches the starting ballX and ballY of 114 and 128.
		smallBallSprite = new Sprite( smallBallImage, 15, 14 );
		smallBallSprite.setRefPixelPosition( 114, 128 );
	}
	public final void paint( Graphics g )
    {
		drawing = true;
		
		// The background covers the whole previous frame; yellow applies to all text drawn below.
		g.drawImage( backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT );
		g.setColor( 0xffff00 );
		
		if( !gameOver )
		{
			//Draw the elapsed seconds
			if( drawing )
				g.drawString( "Time:" + elapsedSeconds, 90, 10, Graphics.TOP | Graphics.LEFT );	
			
			// Sprites are drawn before positions are updated, so the screen shows the state from
			// the end of the previous frame.
			bigBarSprite.paint( g );
			bigBallSprite.paint( g );
			smallBarSprite.paint( g );
			smallBallSprite.paint( g );
			
			//Set up clock
			currentTimeMillis = System.currentTimeMillis();
			System.out.println("currentTime:"+currentTimeMillis+" elapsedTime"+0);
			// The counter is seconds within a 100-second cycle. For example, currentTimeMillis
			// 1234567 gives 34567 here and 34 below, so secondInCycle runs from 0 to 99 and then
			// wraps to 0.
			millisInCycle = currentTimeMillis % 100000;
			secondInCycle = millisInCycle/1000;
			
			//Reset the timer to 0
			if( firstFrame )
			{
				// The first frame after construction or reset starts the count from the current
				// second.
				firstFrame = false;
				previousSecond = secondInCycle;
				elapsedSeconds = 0;
			}
			
			// A second is counted only when the counter is exactly one past the last counted
			// value (0 after 99), so paint must run at least once a second for the time to advance.
			if( ( secondInCycle == (previousSecond+1) % 100 ) && countingEnabled )
			{
				previousSecond = secondInCycle;
				
				++elapsedSeconds;
			}
			
			//Resets the timer when the system is paused or 0
			if( secondInCycle == 0 || pauseRequested )
				previousSecond = secondInCycle;
			
			currentScore = (int)elapsedSeconds;
			
			System.out.println("previousTime:"+previousSecond+" frames"+0+" mTime:"+millisInCycle+" mMinutes="+secondInCycle+" mCounter="+elapsedSeconds+"mPause"+pauseRequested);
			// ballDirection: 0 left and up, 1 right and up, 2 right and down, 3 left and down. x
			// always changes by 6 per frame. With a bounce flag set, y changes by 2 per frame instead
			// of 1.
			if(ballDirection == 0)
			{
				if(bounceLeft == true) //if it starts from left
				{
					ballX = ballX - 6;
					++bounceCount;
					if(bounceCount % 1 == 0)
					{
						ballY = ballY - 2;
					}
					else
					{
						--ballY;
					}
				}
				else
				{
					ballX = ballX - 6;
					--ballY;
				}
			}
			else if(ballDirection == 1)
			{
				if(bounceLeft == true) //if it starts from left
				{
					ballX = ballX + 6;
					++bounceCount;
					if(bounceCount % 1 == 0)
					{
						ballY = ballY - 2;
					}
					else
					{
						--ballY;
					}
				}
				else
				{
					ballX = ballX + 6;
					--ballY;
				}
			}
			else if(ballDirection == 2)
			{
				if(bounceRight == true) //if it starts from right
				{
					ballX = ballX + 6;
					++bounceCount;
					if(bounceCount % 1 == 0)
					{
						ballY = ballY + 2;
					}
					else
					{
						++ballY;
					}
				}
				else
				{
					ballX = ballX + 6;
					++ballY;
				}
			}
			else if(ballDirection == 3)
			{
				if(bounceRight == true) //if it starts from right
				{
					ballX = ballX - 6;
					++bounceCount;
					if(bounceCount % 1 == 0)
					{
						ballY = ballY + 2;
					}
					else
					{
						++ballY;
					}
				}
				else
				{
					ballX = ballX - 6;
					++ballY;
				}
			}
			// Wall checks after the move: x below 10 or above screenWidth - 13 reverses the ball
			// horizontally and clears the bounce flags, and y below 12 reverses it vertically and
			// keeps them. Only one branch applies per frame, so a corner hit turns the ball over
			// two frames, for example 0 to 1 and then 1 to 2.
			if(ballDirection == 0 && ballX < 10) 
			{
				bounceUp = false;
				bounceDown = false;
				bounceRight = false;
				bounceLeft = false;
				ballDirection = 1;
			}
			else if(ballDirection == 0 && ballY < 12)
			{
				ballDirection = 3;   
			}
			else if(ballDirection == 1 && ballY < 12)	
			{
				ballDirection = 2;
			}
			else if(ballDirection == 1 && ballX > (BalanceBallCanvas.screenWidth - 13))
			{
				bounceUp = false;
				bounceDown = false;
				bounceRight = false;
				bounceLeft = false;
				ballDirection = 0;
			}
			else if(ballDirection == 2 && ballY > 150)
			{
				ballDirection = 1;
				System.out.println("Game Over");
			}
			else if(ballDirection == 2 && ballX > (BalanceBallCanvas.screenWidth - 13))
			{
				bounceUp = false;
				bounceDown = false;
				bounceRight = false;
				bounceLeft = false;
				ballDirection = 3;
			}
			else if(ballDirection == 3 && ballY > 150)
			{
				ballDirection = 0;
				System.out.println("Game Over");
			}
			else if(ballDirection == 3 && ballX < 10)
			{
				bounceUp = false;
				bounceDown = false;
				bounceRight = false;
				bounceLeft = false;
				ballDirection = 2;
			}
			
			System.out.println("Position "+barPosition);
			
			// Non-negative random value. With speedDivisor 3 the bar moves the big ball on about
			// one frame in three, with 2 on about half the frames and with 1 on every frame.
			randomValue = Math.abs( random.nextInt() );
			
			// Difficulty rises with time: divisor 3 up to 40 seconds, 2 up to 80 seconds, then 1,
			// so the big ball rolls more often the longer the round lasts.
			if( elapsedSeconds <= 40 )
				speedDivisor = 3;
			else if( elapsedSeconds <= 80 )
				speedDivisor = 2;
			else
				speedDivisor = 1;
			
			// While the big ball's x is between 1 and 219 it rolls with the bar tilt. x is not
			// clamped, so a large step can carry the ball out of range. For example, at x 215 with
			// barPosition 1 a move gives x 227, and the next frame takes the falling branch.
			if( bigBallSprite.getRefPixelX() < 220 && bigBallSprite.getRefPixelX() > 0 )
			{
				switch( barPosition )
				{
					case 0:
						//Level bar: the ball drifts toward the nearer edge
						if( bigBallSprite.getRefPixelX() < 120 )
							bigBallSprite.move( -1, 0 );
						else
							bigBallSprite.move( 1, 0 );
						break;
					case 1:
						if( randomValue % speedDivisor == 0 )
							bigBallSprite.move( 12, 1 );
						break;
					case 2:
						if( randomValue % speedDivisor == 0 )
							bigBallSprite.move( 7, 1 );
						break;
					case 3:
						if( randomValue % speedDivisor == 0 )
							bigBallSprite.move( 5, 1 );
						break;
					case 4:
						if( randomValue % speedDivisor == 0 )
							bigBallSprite.move( 7, 2 );
						break;
					case 5:
						if( randomValue % speedDivisor == 0 )
							bigBallSprite.move( 7+1, 3 );
						break;
					case 6:
						if( randomValue % speedDivisor == 0 )
							bigBallSprite.move( 7, 3 );
						break;
					case 7:
						if( randomValue % speedDivisor == 0 )
							bigBallSprite.move( -6-1, 3 );
						break;
					case 8:
						if( randomValue % speedDivisor == 0 )
							bigBallSprite.move( -6-2, 3 );
						break;
					case 9:
						if( randomValue % speedDivisor == 0 )
							bigBallSprite.move( -6-1, 2 );
						break;
					case 10:
						if( randomValue % speedDivisor == 0 )
							bigBallSprite.move( -5, 1 );
						break;
					case 11:
						if( randomValue % speedDivisor == 0 )
							bigBallSprite.move( -6-1, 1 );
						break;
					case 12:
						if( randomValue % speedDivisor == 0 )
							bigBallSprite.move( -12, 1 );
						break;
				}
			}
			else //Ball has left the bar and falls
			{
				// Falls 2 pixels a frame; from the start y of 224 it takes 38 frames to reach
				// GameConfig.maxBallHeight of 300.
				bigBallSprite.move( 0, 2 );
				
				if( bigBallSprite.getRefPixelY() >= GameConfig.maxBallHeight )
				{
					checkHighScore();
					SoundManager.getInstance().stop();
					gameOver = true;
				}
			}
			
			BalanceBallCanvas.drawSoftKeys( g, null, "Pause" );   //display pause option
		}
		else //Player drops the ball
		{
			// The game-over screen replaces the sprites and timer but keeps the background.
			g.drawString( "Oops! You dropped the ball!", 1, 80, Graphics.TOP | Graphics.LEFT );
			g.drawString( "You balanced the balls for", 10, 140, Graphics.TOP | Graphics.LEFT );
			g.drawString( elapsedSeconds+" seconds", 80, 160, Graphics.TOP | Graphics.LEFT );
			BalanceBallCanvas.drawSoftKeys( g, "Reset", "Main Menu" );
		}
		
		// The new small ball position goes to its sprite here, after drawing, and the collision
		// tests below use it.
		smallBallSprite.setRefPixelPosition( ballX, ballY );
		
		// A small ball at or below y 145 ends the round, records a possible high score and stops
		// the sound.
		if( smallBallSprite.getRefPixelY() >= 145 )
		{
			checkHighScore();
			gameOver = true;
			SoundManager.getInstance().stop();
		}
		else
		{
			// In directions 0 and 3 the side of the hit is judged by x. A hit 7 or more pixels left
			// of the bar's reference point sends the ball right and up with bounceLeft. A hit 7 or
			// more pixels right sends it right and down with bounceRight.
			if( ballDirection == 0 && smallBallSprite.collidesWith( smallBarSprite, false ) )
	        {					        	
	            if( smallBallSprite.getRefPixelX() <= smallBarSprite.getRefPixelX() - 7 )
	            {
	            	bounceUp = false;
					bounceDown = false;
					bounceRight = false;
					bounceLeft = false;
					ballDirection = 1;
					bounceLeft = true;
	            }
	            else if( smallBallSprite.getRefPixelX() >= smallBarSprite.getRefPixelX() + 7 )
	            {
	            	bounceUp = false;
					bounceDown = false;
					bounceRight = false;
					bounceLeft = false;
					ballDirection = 2;
					bounceRight = true;
	            }
	            else
	            {
	            	// A hit within 6 pixels of the bar's centre sends the ball to direction 1
	            	// here, and to direction 2 in the direction-3 branch, with no bounce flag. For
	            	// example, with the bar at x 98, a ball at 92 is a centre hit and a ball at 90
	            	// is a left hit.
	            	bounceUp = false;
					bounceDown = false;
					bounceRight = false;
					bounceLeft = false;
	            	System.out.println("Else part1");
	            	ballDirection = 1;
	            }
	        } //END IF (ballDirection == 0 && smallBallSprite.collidesWith( smallBarSprite, false ))
			else if( ballDirection == 3 && smallBallSprite.collidesWith( smallBarSprite, false ) )
	        {
				if( smallBallSprite.getRefPixelX() <= smallBarSprite.getRefPixelX() - 7 )
				{
					bounceUp = false;
					bounceDown = false;
					bounceRight = false;
					bounceLeft = false;
					ballDirection = 1;
					bounceLeft = true;
				}
				else if( smallBallSprite.getRefPixelX() >= smallBarSprite.getRefPixelX() + 7 )
				{
					bounceUp = false;
					bounceDown = false;
					bounceRight = false;
					bounceLeft = false;
					ballDirection = 2;
					bounceRight = true;
				}
				else
				{
					bounceUp = false;
					bounceDown = false;
					bounceRight = false;
					bounceLeft = false;
					ballDirection = 2;
	            	System.out.println("Else part2");
				}
	        } //END ELSE IF (ballDirection == 3 && smallBallSprite.collidesWith( smallBarSprite, false ))
		} //END ELSE
	        	
    	// In directions 1 and 2 the side of the hit is judged by y against the bar's reference
    	// point, with the same 7-pixel margin.
    	if( ballDirection == 1 && smallBallSprite.collidesWith( smallBarSprite, false ) )
    	{
    		// Example with the bar at y 140: a ball at y 133 or above turns to direction 0 with
    		// bounceLeft, a ball at 147 or below turns to direction 3 with bounceRight, and a ball
    		// between 134 and 146 turns to direction 0 with no flag.
    		if( smallBallSprite.getRefPixelY() <= smallBarSprite.getRefPixelY() - 7 )
    		{
    			bounceUp = false;
	            bounceDown = false;
	            bounceRight = false;
	            bounceLeft = false;
	            ballDirection = 0;
	            bounceLeft = true;
    		}
    		else if( smallBallSprite.getRefPixelY() >= smallBarSprite.getRefPixelY() + 7 )
    		{
    			bounceUp = false;
	            bounceDown = false;
	            bounceRight = false;
	            bounceLeft = false;
	            ballDirection = 3;
	            bounceRight = true;
    		}
    		else
    		{
    			bounceUp = false;
	            bounceDown = false;
	            bounceRight = false;
	            bounceLeft = false;
	            ballDirection = 0;
    		}
    	} //END IF (ballDirection == 1 && smallBallSprite.collidesWith( smallBarSprite, false ))
    	else if( ballDirection == 2 && smallBallSprite.collidesWith( smallBarSprite, false ) )
    	{
    		// Same thresholds as the direction-1 branch, but a centre hit goes to direction 3.
    		if( smallBallSprite.getRefPixelY() <= smallBarSprite.getRefPixelY() - 7)
    		{
	            bounceUp = false;
	            bounceDown = false;
	            bounceRight = false;
	            bounceLeft = false;
	            ballDirection = 0;
	            bounceLeft = true;
    		}
    		else if( smallBallSprite.getRefPixelY() >= smallBarSprite.getRefPixelY() + 7 )
    		{
    			bounceUp = false;
	            bounceDown = false;
	            bounceRight = false;
	            bounceLeft = false;
	            ballDirection = 3;
	            bounceRight = true;
    		}
    		else
    		{
    			bounceUp = false;
	            bounceDown = false;
	            bounceRight = false;
	            bounceLeft = false;
	            ballDirection = 3;
    		}
    	} //END ELSE IF (ballDirection == 2 && smallBallSprite.collidesWith( smallBarSprite, false ))
	}
	
	public final void setStatus( byte status )
    {
    	// Stores a status code for other classes; this class reads it only for logging.
    	this.status = status;
    }
	
	public final byte getStatus()
    {
    	return status;
    }
	
	/**
	 * Handles one key press and always ends with canvas.refresh, so the change is drawn.
	 */
	public final void handleKey( int keyCode )
    {
    	System.out.println("    "+status);
    	
    	if( keyCode == Canvas.KEY_NUM4 )
    	{
    		System.out.println("Left");
    		
    		// Keys 4 and 6 do nothing once the big ball's x is 10 or less, or 210 or more, so the
    		// bar cannot be tilted while the ball rolls off.
    		if( bigBallSprite.getRefPixelX() < 210 && bigBallSprite.getRefPixelX() > 10 )
    		{
    			// The small bar moves 20 pixels per press, and only while its x is above 10, so
    			// from 98 it reaches -2 after five presses and then stops.
    			if( smallBarSprite.getRefPixelX() > 10 )
    				smallBarSprite.move( -20, 0 );
    			
    			// Frame 12 wraps around: barPosition becomes -1 and the increment below makes it
    			// 0, so repeated presses step through frames 11, 12, 0, 1.
    			if( bigBarSprite.getFrame() == 12 )
    				barPosition = -1;

    			if( barPosition < 13 )
    			{
    				++barPosition;
    				bigBarSprite.setFrame(barPosition);
    			}
    			
    			// Re-arms the big-ball drop and its one retry before the ball is dropped onto the
    			// newly tilted bar.
    			ballMoving = true;
                canRetry = true;
                
    			moveBigBall();
    		} //END IF (bigBallSprite.getRefPixelX() < 210 && bigBallSprite.getRefPixelX() > 10)
    	} //END IF (keyCode == Canvas.KEY_NUM4)
    	
    	else if( keyCode == Canvas.KEY_NUM6 )
    	{
    		System.out.println("Right");
    		
    		if( bigBallSprite.getRefPixelX() < 210 && bigBallSprite.getRefPixelX() > 10 )
    		{
    			// Mirror of key 4 with a limit of x 190, so from 98 the bar stops at 198 after
    			// five presses.
    			if( smallBarSprite.getRefPixelX() < 190 )
    				smallBarSprite.move( 20, 0 );
    			
    			// Frame 0 wraps around: barPosition becomes 13 and the decrement below makes it
    			// 12.
    			if( bigBarSprite.getFrame() == 0 )
    				barPosition = 13;
    			
    			if( barPosition > 0 )
    			{
    				--barPosition;
    				bigBarSprite.setFrame(barPosition);
    			}
    			
    			ballMoving = true;
                canRetry = true;
                
    			moveBigBall();
    		} //END IF (bigBallSprite.getRefPixelX() < 210 && bigBallSprite.getRefPixelX() > 10)
    	} //END IF (keyCode == Canvas.KEY_NUM6)
		
    	else if( keyCode == -6 && gameOver )
		{
			//Reset all the game variables
 			//----------------------Resetting Game Code-----------------------------
 			BalanceBallCanvas.nameInput.buffer.delete( 0, BalanceBallCanvas.nameInput.buffer.length() );
 			TextInput.text = "";
			// Restores the constructor's start values after the name input text has been cleared.
			bigBarSprite.setFrame( 0 );
			bigBallSprite.setRefPixelPosition( 110, 224 );
			barPosition = 0;
			elapsedSeconds = 0;
			gameOver = false;
			firstFrame = true;
			bounceUp = false;
			bounceDown = false;
			bounceRight = false;
			bounceLeft = false;
			ballDirection = 1;
			ballX = 114;
			ballY = 128;
			// Restarts the sound that was stopped when the round ended.
			SoundManager.getInstance().play();
			//----------------------End Resetting Game Code-----------------------------
        	
			smallBarSprite.setRefPixelPosition( 98, 140 );
			smallBallSprite.setRefPixelPosition( 114, 128 );
		} //END IF (keyCode == -6 && gameOver)
    	else if( keyCode == -7 )
    	{
    		// Return state 3 is set before the switch whether or not the round is over; a running
    		// round is also flagged as paused and its sound stopped.
    		canvas.setReturnState( (byte)3 );
    		
    		if( gameOver )
    			canvas.setState( (byte)8 );
    		else
    		{
    			pauseRequested = true;
    			canvas.setState( (byte)9 );
			    
    			SoundManager.getInstance().stop();
    		} //END IF/ELSE (gameOver)
    		
    		// Scores are checked on every exit through this key, paused or not.
    		checkHighScore();
    	}
        
    	canvas.refresh();
    }
	
	/**
	 * Drops the big ball from y 200 one pixel at a time, keeping its x, until it touches the big
	 * bar pixel by pixel, so it lands on the bar's current tilt. If it leaves y 0 to 320 or x 1 to
	 * 219 without a hit, it restarts once from y 200 while canRetry holds; otherwise the loop
	 * stops. For example, with no hit the ball steps from 200 to 321, restarts once and stops at
	 * 321 again, about 242 steps in all.
	 */
	private void moveBigBall()
    {
		if( bigBallSprite.getRefPixelX() < 210 && bigBallSprite.getRefPixelX() > 10 )
		{
			// Frames 0 to 6 test collision both ways, ball against bar and bar against ball;
			// frames 7 to 12 below test only ball against bar.
			if( barPosition < 7 )
			{
                bigBallSprite.setRefPixelPosition( bigBallSprite.getRefPixelX(), 200  );
                
                while( ballMoving )
                {
                	if( bigBallSprite.getRefPixelX() < 220 && bigBallSprite.getRefPixelX() > 0 ) 
        			{
        				bigBallSprite.move( 0, 1 );
        			}
                	
                	if( !bigBallSprite.collidesWith( bigBarSprite, true ) && !bigBarSprite.collidesWith( bigBallSprite, true ) )
                	{
                		System.out.println("Does not collide");
                    	
                    	System.out.println("X "+bigBallSprite.getRefPixelX()+" Y "+bigBallSprite.getRefPixelY());
                    	if( bigBallSprite.getRefPixelY() < 0 || bigBallSprite.getRefPixelY() > 320 || bigBallSprite.getRefPixelX() <= 0 ||
                    		bigBallSprite.getRefPixelX() >= 220 )
                    	{
                    		if( canRetry && bigBallSprite.getRefPixelX() > 0 && bigBallSprite.getRefPixelX() < 220 ) 
	                        {
	                            canRetry = false;
	                            ballMoving = true;
	                            bigBallSprite.setRefPixelPosition( bigBallSprite.getRefPixelX(), 200  );
	                        } //END IF (canRetry)
	                        else
	                        {
	                            ballMoving = false;
	                        }
                    	}
                	} //END IF (!bigBallSprite.collidesWith( bigBarSprite, true ))
                	else
                	{
                		ballMoving = false;
                        System.out.println("Collide");
                	}
                } //END WHILE
			} //END IF (barPosition < 7)
			
			if( barPosition >= 7 )
			{
                bigBallSprite.setRefPixelPosition( bigBallSprite.getRefPixelX(), 200  );
				
                while( ballMoving )
                {
                	if( bigBallSprite.getRefPixelX() < 220 && bigBallSprite.getRefPixelX() > 0 ) 
        			{
        				bigBallSprite.move( 0, 1 );
        			}
                	
                	if( !bigBallSprite.collidesWith( bigBarSprite, true ) )
                	{
                		System.out.println("Does not collide");
                    	
                    	System.out.println("X "+bigBallSprite.getRefPixelX()+" Y "+bigBallSprite.getRefPixelY());
                    	if( bigBallSprite.getRefPixelY() < 0 || bigBallSprite.getRefPixelY() > 320 || bigBallSprite.getRefPixelX() <= 0 ||
                    		bigBallSprite.getRefPixelX() >= 220 )
	                	{
	                		if( canRetry && bigBallSprite.getRefPixelX() > 0 && bigBallSprite.getRefPixelX() < 220 ) 
	                        {
	                            canRetry = false;
	                            ballMoving = true;
	                            bigBallSprite.setRefPixelPosition( bigBallSprite.getRefPixelX(), 200  );
	                        } //END IF (canRetry)
	                        else
	                        {
	                            ballMoving = false;
	                        }
	                	}
                	} //END IF (!bigBallSprite.collidesWith( bigBarSprite, true ))
                	else
                	{
                		ballMoving = false;
                	}
                	
                	System.out.println("Entered into the loop");
                } //END WHILE
			} //END IF (barPosition >= 7)
		} //END IF (bigBallSprite.getRefPixelX() < 210 && bigBallSprite.getRefPixelX() > 10)
        
		System.out.println(" X ="+bigBallSprite.getRefPixelX()+" Y = "+bigBallSprite.getRefPixelY());
        System.out.println("Position of Big Bar =>"+barPosition);
    }
	
	/**
	 * Returns once the canvas has handed its loops to another thread. It refreshes the canvas about
	 * every 20 ms, roughly 50 times a second, so it must run on its own thread. An interrupted sleep
	 * is ignored and the loop goes on.
	 */
	public final void runLoop()
	{
		do
        {
            try
            {
	            //Sleep
                Thread.sleep( 20 );
            }
            catch (Exception ex)
            {
            }

            canvas.refresh();
        }
        while( canvas.runner == Thread.currentThread() );
	}
	
	/**
	 * Opens the score store, parses the stored records in order up to the fifth, and sets
	 * canvas.highScoreReached at the first one lower than currentScore; an empty store sets
	 * nothing. It needs at least five records whenever any exist. For example, stored scores 50,
	 * 40, 30 with currentScore 45 stop the loop at the second entry.
	 */
	private void checkHighScore()
	{
		store.open( "BalanceBallScore" );
		System.out.println("qqq");
		loadedScores = store.readAll();
		System.out.println("www5");

		if( loadedScores.length > 0 )
		{
			for(int i=0; i<5; ++i)
			{
				System.out.println("eeeeee"+loadedScores[i]);
				topScores[i] = Integer.parseInt(loadedScores[i]);

				if(  currentScore > topScores[i] )
				{
					System.out.println("rrrrrrr");
					canvas.highScoreReached = true;
					break;
				}
			}
		} //END IF (loadedScores.length > 0)

		store.close();
	}
}
