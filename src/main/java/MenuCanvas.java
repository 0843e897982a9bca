/*
 * Runs the game's front end as a state machine keyed by the string in state: paint draws the
 * screen for the current state, and keyPressed moves between states, changes selections and hands
 * the display to gameCanvas or to newly built score screens. The constructor loads only the logo.
 * The first loading-state paint starts run() on a thread to load the other images, while each
 * paint widens a progress bar. The menu and submenu share one selection through selectedItemIndex,
 * and the country picker uses letterIndex and countryIndex. Fields of midlet.gameCanvas are both
 * read and written here, and other screens return to this one by setting state.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends FullCanvas implements Runnable
{
	LabyrinthRat_N240_320 midlet;
	
	/**
	 * Fixed at 240 by 320 in the constructor; every layout position below is derived from these
	 * two values.
	 */
	int height;
	int width;

	/**
	 * keyPressed maps selectedItemIndex 0 to 6 onto this order. paint relabels entry 0, and the
	 * sound toggle relabels entry 2 by comparing the exact texts "Ovoz(bor)" and "Ovoz(yo'q)".
	 */
	String MenuItems[] = 
	{ 
		"O'yin",
		"Yordam", 
		"Ovoz(bor)", 
		"Achkolar",
		"Dunyo achkosi",
		"O'yin haqida",
		"Chiqish"
	};

	/**
	 * Indices 0 to 3 match the submenu branch of keyPressed.
	 */
	String SubMenuItems[] =
	{ 
		"Davomidan", 
		"Yangi o'yin", 
		"Menu",
		"Chiqish" 
	};

	String letters [] =
	{
		"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", 
		"p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"
	};

	/**
	 * One row per letter, filled in the constructor; the length of the selected row bounds
	 * countryIndex.
	 */
	String countries[][];

	// index of the selected letter and of the selected country under it
	int letterIndex;

	/**
	 * Reset to 0 whenever left or right is pressed, so it cannot point past the end of a shorter
	 * row after the letter changes.
	 */
	int countryIndex;

	/**
	 * These text arrays are drawn one string per row, 18 px apart (height / 17).
	 */
	public String gameInfoLines[] =
	{
		"Bu o'yinni versiyasi", "1.0.2", "By Example Studio", "www.studio.example", "", "", "", "", "", "", ""
	};

	public String helpLines[] =
	{
		"Bu o'yinni o'ynash uchun", "quyidagi tugmalar kerak.", "2-tepaga,4-chapga,",
		"6-o'ngga,8-pastga", "", "", "", "", "", "5-tugmasi bajaradi.", ""
	};

	public String globalScoreLines[] =
	{
		"Bu yerda siz", "Dunyo achkosi", "", "", "bilib,olishingiz mumkin.", ""
	};

	public String competeLines[] =
	{
		"Siz hozirgi natijangizni", "dunyo achkosiga", "qo'shasizmi?", "", "", "", "", "",
		"bilib,olishingiz mumkin.", ""
	};

	/**
	 * Compared with equals in paint and keyPressed; the values used are "loading", "intro",
	 * "menu", "submenu", "instruction", "topscore", "wannacompete", "about", "HOF" and
	 * "setcountry".
	 */
	String state = "loading";

	Random random;

	Image arrowUp , arrowDown,	imgButtonOver, imgButton,introImage, imgMenu, logo;

	Image hand1 , hand2;

	/**
	 * Shared by the menu and the submenu; the submenu's entry 2 resets it to 0 on the way back to
	 * the menu.
	 */
	int selectedItemIndex = 0;

	/**
	 * Width in pixels of the loading bar; while it is 0, the image loader has not been started.
	 */
	int progress = 0 ;

	/**
	 * waveCounter counts the frames of one hand wave; rand holds the last random draw.
	 */
	int waveCounter, rand;

	boolean handWaving ;

	MenuCanvas(LabyrinthRat_N240_320 M)
	{
		midlet = M;

		width = 240;

		height = 320;

		random = new Random();

		// There is one row per letter, in the same order as letters, so letterIndex 0..25
		// indexes both arrays. Row lengths differ, and every row ends in "other".
		countries = new String[][]
		{ 
			{"O'zbekiston", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other" },
			{"Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other"},
			{"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other"},
			{"Denmark", "other"},
			{"Ecuador", "Egypt", "Estonia", "Ethiopia", "other"},
			{"Finland", "France", "other"},
			{"Germany", "Ghana", "Greece", "other"},
			{"Hong Kong", "Hungary", "other"},
			{"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"},
			{"Jamaica", "Japan", "Jordan", "other"},
			{"Kazakhstan", "Kenya", "Kuwait", "other"},
			{"Latvia", "Lebanon", "Libya", "Lithuania", "other"},
			{"Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"},
			{"Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other"},
			{"Oman", "other"},
			{"Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other"},
			{"Qatar", "other"},
			{"Romania", "Russia", "other"},
			{"Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other"},
			{"Taiwan", "Tanzania", "Thailand", "Turkey", "other"},
			{"Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other"},
			{"Venezuela", "Vietnam", "other"},
			{"other"},
			{"other"},
			{"Yemen", "other"},
			{"Zambia", "Zimbabwe", "other"}
		};

		try
		{		    
			// The very first loading frame draws the logo, so it is loaded here rather than in
			// run; if loading fails, logo stays null.
			logo = Image.createImage("/intro/logo.gif");

		}
		catch (Exception  e)
		{
			System.out.println("Image Not Found" + e);
		}
	}

	/**
	 * Loads the remaining images in order; the first failure ends the block and leaves that image
	 * and every later one null.
	 */
	public final void run() 
	{
		try 
		{
			arrowUp	=	Image.createImage("/arrup.png");

			arrowDown =	Image.createImage("/arrdown.png");

			imgButtonOver =	Image.createImage("/menu_btn_over.png");

			imgButton =	Image.createImage("/menu_btn.png");

			introImage = Image.createImage("/intro/intro.png");

			imgMenu	= Image.createImage("/intro/menu.png");

			hand1 = Image.createImage("/intro/hand1.png");

			hand2 = Image.createImage("/intro/hand2.png");

			System.out.println("images loaded");
		}
		catch (Exception e) 
		{
			System.out.println("Exception caught " + e);
		}
	}

	public final void paint(Graphics g) 
	{
		g.setColor(255, 255, 255);

		g.fillRect(0, 0, width, height);

		if (state.equals("loading")) //Loading State
		{
			g.drawImage(logo, width / 2, height / 2, Graphics.VCENTER| Graphics.HCENTER);

			// Every loading paint adds 5 to progress, so it is 0 only on the first frame and the
			// loader thread starts once.
			if(progress == 0)
			{
				Thread loading = new Thread(this);
				loading.start();
			}

			g.setColor(0, 0, 0);
			// The black track is width - 100 = 140 px wide from x 50; the red part over it grows
			// by 5 px per frame.
			g.fillRect(50, 240, (width - 50) - 50, 4);

			g.setColor(255, 0, 0);
			g.fillRect(50, 240, progress, 4);

			progress += 5;

			// The limit width - 95 = 145 is reached after the 29th loading paint, whose red part
			// was drawn at 140 px, the track's full width.
			if (progress >= width - 50 - 45)
			{					
				state = "intro";
			}
		}

		else if(state.equals("intro"))//Intro State
		{	
			logo=null;

			progress++;

			if(midlet.gameCanvas.soundOn)
			{
				try
				{
					// Called on every intro frame while sound is on; failures are only printed.
					midlet.introSound.start();
				}
				catch(Exception e)
				{
					System.out.println("exception caught");
				}
			}

			if(!handWaving)
			{
				// rand falls in 0..24, so each intro frame has about one chance in 25 of starting
				// a wave.
				rand =Math.abs(random.nextInt()%25);

				if(rand == 12)
				{
					handWaving = true;
				}
			}

			g.drawImage(introImage, 0, 0, g.TOP | g.LEFT);

			if(!handWaving)
			{
				g.drawImage(hand1, width - 52,	130, g.TOP | g.LEFT);
			}
			else
			{
				// A wave lasts 12 frames: hand1 for frames 1 to 3 and 7 to 9, hand2 for frames 4
				// to 6 and 10 to 12, and then the counter resets and waving stops.
				waveCounter ++;

				if(waveCounter <= 3)
				{
					g.drawImage(hand1, width - 52,	130, g.TOP | g.LEFT);
				}
				else if(waveCounter >3 && waveCounter <= 6)
				{
					g.drawImage(hand2, width - 52,	130, g.TOP | g.LEFT);
				}
				else if(waveCounter >6 && waveCounter <= 9)
				{
					g.drawImage(hand1, width - 52,	130, g.TOP | g.LEFT);
				}
				else if(waveCounter >9 && waveCounter <= 12)
				{
					g.drawImage(hand2, width - 52,	130, g.TOP | g.LEFT);
				}

				if(waveCounter >= 12)
				{
					waveCounter = 0;
					handWaving = false;
				}
			}
		}

		else if(state.equals("submenu")) //SubMenu State
		{
			// Drawn like the menu but starting lower: button i is at y 79 + 31i and its label at
			// 80 + 31i, so entry 3's label sits at 173.
			g.drawImage(imgMenu, 0, 0, g.TOP | g.LEFT);

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

			for(int i = 0; i < SubMenuItems.length; i++)
			{
				if(i == selectedItemIndex)
				{
					g.drawImage(imgButton, width / 2, 80 + i * 31 - 1, Graphics.TOP | Graphics.HCENTER);
				}
				else
				{
					g.drawImage(imgButtonOver, width / 2, 80 + i * 31 - 1, Graphics.TOP | Graphics.HCENTER);
				}

				g.setColor(0, 0, 0);

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

				g.drawString(SubMenuItems[i], width / 2, 80 + i * 31, Graphics.TOP | Graphics.HCENTER);
			}

			g.setClip(0, 0, width, height);
		}

		else if(state.equals("menu")) //Menu State
		{
			try 
			{
				// Called on every menu frame; failures are only printed.
				midlet.introSound.stop();
			} 
			catch (Exception e) 
			{
				System.out.println("Exception in Playing Intro Sound "  + e);
			}

			introImage = null;

			g.drawImage(imgMenu, 0, 0, g.TOP | g.LEFT);

			// Item 0 reads "Davomidan" while a game is in progress and "Takror" after game over;
			// if no game has started, it keeps its initial text.
			if ((midlet.gameCanvas.started == 1) && (midlet.gameCanvas.gameOver == 0))
			{
				MenuItems[0] = "Davomidan";
			}
			else if ((midlet.gameCanvas.started == 1) && (midlet.gameCanvas.gameOver == 1))
			{				
				MenuItems[0] = "Takror";
			}

			g.setClip(0, 0, width, height);

			for(int i = 0; i < MenuItems.length; i++)			
			{
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

				if(i == selectedItemIndex)
				{
					// The selected item gets imgButton and the others get imgButtonOver; with
					// seven items, the last label sits at 60 + 6 * 31 = 246.
					g.drawImage(imgButton, width / 2, 60 + i * 31 - 1, Graphics.TOP | Graphics.HCENTER);
				}
				else
				{
					g.drawImage(imgButtonOver, width / 2, 60 + i * 31 - 1, Graphics.TOP | Graphics.HCENTER);
				}

				g.setColor(0, 0, 0);

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

				g.drawString(MenuItems[i], width / 2, 60 + i * 31, Graphics.TOP | Graphics.HCENTER);
			}

			g.setClip(0, 0, width, height);
		}

		else if(state.equals("instruction")) //Instruction State
		{
			int x = width / 2;

			g.drawImage(imgMenu, 0, 0, g.TOP | g.LEFT);

			g.setColor(0,0,0);

			// The black rectangle is offset from the white panel drawn over it, so it shows as an
			// edge on the left and bottom. With height 320, height / 21 is 15, which makes the
			// panel 190 by 245 at (25, 50).
			g.fillRect(23,52,width - 52 ,height - 58  - (height / 21));

			g.setColor(255,255,255);

			g.fillRect(25,50,width - 50,height - 60 - (height / 21));

			g.setColor(255, 0, 0);

			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));

			g.drawString("Yordam", width / 2, 55, Graphics.TOP | Graphics.HCENTER);

			for (int i = 0; i < helpLines.length; i++)
			{
				g.setColor(0,0,0);

				g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

				// Line i lands at y 85 + 18i, so the eleventh line (i = 10) is at 265.
				g.drawString(helpLines[i], x, 65 + i * (height / 17) + 20, Graphics.TOP | Graphics.HCENTER);
			}

			g.drawString("Orqa", width - 45, height - 20, Graphics.TOP | Graphics.LEFT);
		}

		else if(state.equals("topscore")) //Topscore State
		{	
			g.drawImage(imgMenu, 0, 0, g.TOP | g.LEFT);

			g.setColor(0,0,0);

			g.fillRect(23,52,width - 52 ,height - 58  - (height / 21));

			g.setColor(255,255,255);

			g.fillRect(25,50,width - 50,height - 60 - (height / 21));

			g.setColor(255, 0, 0);

			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));

			g.drawString("Achkolar", width / 2, 55, Graphics.TOP | Graphics.HCENTER);

			// The table is sorted on every paint of this state. Then scores.length - 1 rows are
			// drawn, with names centred at x 80 and scores at x 160, 23 px apart from y 100.
			HighScores.sort(HighScores.names,HighScores.scores);

			g.setColor(0,0,0);

			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

			for (int i = 0; i < HighScores.scores.length -1; i++)
			{
				g.drawString("" + HighScores.names[i], 80, i * 23 + 65 + 35, Graphics.TOP | Graphics.HCENTER);

				g.drawString("" + HighScores.scores[i], 160, i * 23 + 65 + 35, Graphics.TOP | Graphics.HCENTER);
			}

			g.drawString("Orqa", width - 45, height - 20, Graphics.TOP | Graphics.LEFT);
		}

		else if(state.equals("wannacompete")) //wannacompete State
		{
			int x = width / 2;

			g.drawImage(imgMenu, 0, 0, g.TOP | g.LEFT);

			g.setColor(0,0,0);

			g.fillRect(23,52,width - 52 , height - 58 - (height / 21));

			g.setColor(255,255,255);

			g.fillRect(25,50,width - 50, height - 60 - (height / 21));

			g.setColor(0,0,0);

			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

			for (int i = 0; i < competeLines.length; i++)
			{
				g.drawString(competeLines[i], x, 65 + i * (height / 17) + 20, Graphics.TOP | Graphics.HCENTER);
			}

			// "Ha" at the bottom left goes with the star or first soft key, which build a
			// SubmitScoreScreen in keyPressed. "Yo'q" goes with pound or the second soft key,
			// which return to the menu.
			g.drawString("Ha", 10, height - 20, Graphics.TOP | Graphics.LEFT);

			g.drawString("Yo'q", width - 35, height - 20, Graphics.TOP | Graphics.LEFT);
		}

		else if(state.equals("about")) //About State
		{
			int x = width / 2;

			g.drawImage(imgMenu, 0, 0, g.TOP | g.LEFT);

			g.setColor(0,0,0);

			g.fillRect(23,52,width - 52 ,height - 58  - (height / 21));

			g.setColor(255,255,255);

			g.fillRect(25,50,width - 50,height - 60 - (height / 21));

			g.setColor(255, 0, 0);

			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));

			g.drawString("O'yin haqida",width / 2, 55, Graphics.TOP | Graphics.HCENTER);

			g.setColor(0,0,0);

			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

			for (int i = 0; i < gameInfoLines.length; i++)
			{
				g.drawString(gameInfoLines[i], x, 65 + i * (height / 17) + 20, Graphics.TOP | Graphics.HCENTER);
			}

			g.drawString("Orqa", width - 45, height - 20, Graphics.TOP | Graphics.LEFT);
		}

		else if(state.equals("HOF")) //HOF State
		{
			int x = width / 2;

			g.drawImage(imgMenu, 0, 0, g.TOP | g.LEFT);

			g.setColor(0,0,0);

			g.fillRect(23,52,width - 52 , height - 58 - (height / 21));

			g.setColor(255,255,255);

			g.fillRect(25,50,width - 50, height - 60 - (height / 21));

			g.setColor(255, 0, 0);

			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));

			g.drawString("GlobalScore",width / 2, 55, Graphics.TOP | Graphics.HCENTER);

			g.setColor(0,0,0);

			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

			for (int i = 0; i < globalScoreLines.length; i++)
			{
				g.drawString(globalScoreLines[i], x, 65 + i * (height / 17) + 30, Graphics.TOP | Graphics.HCENTER);
			}

			// "Davomidan" at the bottom left goes with the star or first soft key, which build a
			// GlobalScoreForm in keyPressed.
			g.drawString("Davomidan",10,height - 20,Graphics.TOP | Graphics.LEFT);
			g.drawString("Orqa",width - 45, height - 20, Graphics.TOP | Graphics.LEFT);
		}
		
		else if(state.equals("setcountry")) //setcountry State
		{
			g.setColor(0,100,0);

			g.fillRect(0, 0, width, height);
			
			g.setColor(255,255,255);

			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

			g.drawString("Mamlakatni tanlang",width / 2 , 5,Graphics.TOP | Graphics.HCENTER);

			// Shows 15 of the 26 letters, 13 px apart from x 18; while letterIndex is below 15,
			// the first 15 letters are shown and the selected one is red.
			for(int w = 0; w < 15; w ++)
			{
				if(!(letterIndex >= 15))
				{
					if(w == letterIndex)
					{
						g.setColor(255, 0, 0);

						g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
						g.drawString(letters [w], 18 + (w * 13), 40,Graphics.TOP | Graphics.HCENTER);
					}
					else
					{
						g.setColor(255, 255, 255);

						g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
						g.drawString(letters [w] ,18 + (w * 13), 40,Graphics.TOP | Graphics.HCENTER);
					}
				}
				else if(letterIndex >= 15 )
				{
					// the letter row scrolls so the selected letter stays in the last slot
					if(w == 14)
					{
						g.setColor(255, 0, 0);

						g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
						// For letterIndex 20, each slot w shows letters[w + 6], so the row runs
						// from "g" to "u" with "u" red in slot 14.
						g.drawString(letters [w + (letterIndex - 14)],18 + (w * 13), 40,Graphics.TOP | Graphics.HCENTER);
					}
					else
					{
						g.setColor(255, 255, 255);

						g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
						g.drawString(letters [w + (letterIndex - 14)] ,18 + (w * 13), 40,Graphics.TOP | Graphics.HCENTER);
					}
				}
			}

			// The selected letter's countries are listed 20 px apart from y 70; the twelve-entry
			// "s" row ends at y 290.
			for(int q = 0; q < countries[letterIndex].length; q ++)
			{
				if(q == countryIndex)
				{
					g.setColor(255, 0, 0);

					g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

					g.drawString(countries[letterIndex][q], width / 2, 70 + (q * 20),Graphics.TOP | Graphics.HCENTER);
				}
				else
				{
					g.setColor(255, 255, 255);

					g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

					g.drawString(countries[letterIndex][q], width / 2, 70 + (q * 20),Graphics.TOP | Graphics.HCENTER);
				}
			}
		}
	}

	/**
	 * Each key case checks state, so a key has no effect in states it does not name, apart from
	 * left and right, which always set countryIndex to 0.
	 */
	public final void keyPressed(int keyCode) 
	{
		switch (keyCode)
		{
			case FullCanvas.KEY_DOWN_ARROW:
			case FullCanvas.KEY_NUM8:
				{
					if(state.equals("menu"))
					{
						selectedItemIndex++;

						if(selectedItemIndex > MenuItems.length - 1)
						{
							selectedItemIndex = 0;
						}
					}
					else if(state.equals("submenu"))
					{
						selectedItemIndex++;

						if(selectedItemIndex > SubMenuItems.length - 1)
						{						
							selectedItemIndex = 0;
						}
					}
					else if(state.equals("setcountry"))
					{
						// Wraps from the last entry of the current letter's row back to 0.
						countryIndex = (countryIndex >= countries[letterIndex].length - 1 ? 0 : countryIndex + 1);
					}

					if(state.equals("instruction") || state.equals("about") || state.equals("setcountry") || state.equals("wannacompete"))
					{
						return;
					}
				}
	        break;    

			case FullCanvas.KEY_UP_ARROW:
			case FullCanvas.KEY_NUM2:
				{
					if(state.equals("menu"))
					{
						selectedItemIndex--;

						if(selectedItemIndex < 0)
						{
							selectedItemIndex = MenuItems.length - 1;
						}
					}
					else if(state.equals("submenu"))
					{
						selectedItemIndex--;

						if(selectedItemIndex < 0)
						{
							selectedItemIndex = SubMenuItems.length - 1;
						}
					}
					else if(state.equals("setcountry"))
					{
						// Wraps from 0 to the last entry of the current letter's row.
						countryIndex = (countryIndex <= 0 ? countries[letterIndex].length - 1 : countryIndex - 1);
					}

					if(state.equals("instruction") || state.equals("about") || state.equals("setcountry") || state.equals("wannacompete"))
					{
						return;
					}
				}
	        break;    

			case FullCanvas.KEY_RIGHT_ARROW:
			case FullCanvas.KEY_NUM6:
				{
					if(state.equals("setcountry"))
					{
						// Wraps from "z" (25) to "a" (0); the left key below wraps from 0 to 25.
						letterIndex = (letterIndex >= 25 ? 0 : letterIndex + 1);
					}
					countryIndex = 0;
				}
	        break;    

			case FullCanvas.KEY_LEFT_ARROW:
			case FullCanvas.KEY_NUM4:
				{
					if(state.equals("setcountry"))
					{
						letterIndex = (letterIndex <= 0 ? letterIndex + 25 : letterIndex - 1);
					}
					countryIndex = 0;
				}
	        break;    

			case FullCanvas.KEY_STAR:
			case FullCanvas.KEY_SOFTKEY1:
				{
					if(state.equals("HOF"))
					{
						// A new form is built on each press, and its constructor starts a new
						// fetch thread.
						midlet.globalScoreForm = new GlobalScoreForm(midlet);
						midlet.display.setCurrent(midlet.globalScoreForm);
						return;
					}						
					else if(state.equals("wannacompete"))
					{
						midlet.submitScoreScreen = new SubmitScoreScreen(midlet);
						midlet.display.setCurrent(midlet.submitScoreScreen);
						return;
					}
				}					
	        break;  

			case FullCanvas.KEY_POUND:
			case FullCanvas.KEY_SOFTKEY2:
			// Returns to the menu from any state and keeps selectedItemIndex as it was.
			state = "menu";
	        break;  	        

			case FullCanvas.KEY_NUM5:
			case FullCanvas.KEY_SOFTKEY3:
			{			
				// 5 or the third soft key skips the intro straight to the menu.
				if (state.equals("intro"))
				{
					state = "menu";
				}
				else if(state.equals("menu"))
				{
					if (selectedItemIndex == 0)
					{
						// Setting started makes paint relabel item 0. After game over, the game
						// fields are reset and resetLevel runs before the canvas is shown, which
						// matches the "Takror" label; otherwise the game resumes as it was.
						midlet.gameCanvas.started = 1;

						if (midlet.gameCanvas.gameOver == 1)
						{
							midlet.gameCanvas.running = false;
							
							midlet.gameCanvas.paused = false;
							
							midlet.gameCanvas.level = 1;
							
							midlet.gameCanvas.stage = 1;
							
							midlet.gameCanvas.score = 0;
							
							midlet.gameCanvas.resetLevel();
					
							midlet.gameCanvas.gameOver = 0;
						}

						midlet.display.setCurrent(midlet.gameCanvas);
					}

					else if (selectedItemIndex == 1)
					{
						state = "instruction";
					}

					else if (selectedItemIndex == 2)
					{
						// The label text itself records the sound setting, so the branch taken
						// depends on the current text.
						if (MenuItems[selectedItemIndex].equals("Ovoz(bor)"))
						{
							MenuItems[selectedItemIndex] = "Ovoz(yo'q)";

							midlet.gameCanvas.soundOn = false;
						}
						else if (MenuItems[selectedItemIndex].equals("Ovoz(yo'q)"))
						{
							MenuItems[selectedItemIndex] = "Ovoz(bor)";

							midlet.gameCanvas.soundOn= true;
						}
					}

					else if (selectedItemIndex == 3)
					{
						state = "topscore";
					}

					else if (selectedItemIndex == 4)
					{
						state = "HOF";
					}

					else if (selectedItemIndex == 5)
					{
						state = "about";
					}

					else if (selectedItemIndex == 6)
					{
						exitGame();
					}
				}

				else if(state.equals("submenu"))
				{
					if (selectedItemIndex == 0)
					{
						midlet.display.setCurrent(midlet.gameCanvas);
					}

					else if (selectedItemIndex == 1) 
					{
						// The same reset as starting over from the menu after game over, but here
						// it runs whether or not the game has ended.
						midlet.gameCanvas.running = false;
						
						midlet.gameCanvas.paused = false;
						
						midlet.gameCanvas.level = 1;
						
						midlet.gameCanvas.stage = 1;
						
						midlet.gameCanvas.score = 0;
						
						midlet.gameCanvas.resetLevel();
						
						midlet.gameCanvas.gameOver = 0;

						midlet.display.setCurrent(midlet.gameCanvas);

					}

					else if (selectedItemIndex == 2)
					{
						// Resetting the shared selection makes the menu open on item 0 rather than
						// on the submenu's index.
						state = "menu";

						selectedItemIndex = 0;
					}

					else if (selectedItemIndex == 3)
					{
						exitGame();
					}
				}
				
				else if(state.equals("setcountry"))
				{
					// The highlighted country is stored on midlet; then a fresh ScoreUploadScreen
					// is built, and its init is called before it is made current.
					midlet.country = countries[letterIndex][countryIndex];

					midlet.scoreUploadScreen = new ScoreUploadScreen(midlet);
					
					midlet.scoreUploadScreen.init();
		
					midlet.display.setCurrent(midlet.scoreUploadScreen);
				}
				
				
			}
	        break;    

			default:
	    }
	}

	public final void keyReleased(int keyCode) 
	{
		switch (keyCode)
		{
			case FullCanvas.KEY_DOWN_ARROW:
			case FullCanvas.KEY_NUM8:
			{
				if(state.equals("instruction") || state.equals("about") || state.equals("setcountry") || state.equals("wannacompete"))
				{
					return;
				}
			}
	        break;    

			case FullCanvas.KEY_UP_ARROW:
			case FullCanvas.KEY_NUM2:
			{
				if(state.equals("instruction") || state.equals("about") || state.equals("setcountry") || state.equals("wannacompete"))
				{
					return;
				}
			}
	        break;    

			default:
	    }
	}
		
	final void exitGame()
	{
		// notifyDestroyed tells the application manager that the midlet has ended, without calling
		// destroyApp.
		midlet.notifyDestroyed();
	}	
}
