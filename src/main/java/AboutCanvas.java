/*
 * A full-screen about screen with a dark title bar, a scrolling block of wrapped text and a dark
 * bottom bar. Keys scroll that text or hand control back to the midlet's menu. The scroller is
 * built lazily on the first paint, because wrapping the text needs a Graphics. Every key press
 * ends with a repaint, so the new scroll position appears at once. Screen size is read once in the
 * constructor and reused by every paint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutCanvas extends Canvas {
	
	/**
	 * Stays true until the first paint has created and filled the scroller, so the long text is
	 * wrapped only once.
	 */
	private boolean firstPaint = true;
	
	private TextScroller scroller;
	
	/**
	 * The scroller text is set with the same face, style and size as the button.
	 */
	private Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	private Font buttonFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	
	private int width, height;
	
	private YourSlide midlet;
	
	public final void paint(Graphics g) {
		if (firstPaint) {
				this.scroller = new TextScroller();
				// The text area runs from y 20 to y 300 (20 plus 280), the strip between the
				// 20-pixel title bar and the bottom bar that paint draws at y 300.
				scroller.setArea(0, 20, width, 280);
				// the scroller wraps the text with the given font
				scroller.setText(g, "YourSlide - программа для показа картинок в режиме слайдшоу с применением различных эффектов! "
						+ "Вначале установите правильные параметры для загрузки картинок(МЕНЮ>>НАСТРОЙКИ). "
						+ "Выберите папку в которой находятся изображения и желаемый эффект, затем сохраните настройки! "
						+ "Помните что в папке должны присутствовать только картинки формата: jpg, png, gif, bmp. "
						+ "В случае если в выбранной вами папке находятся файлы другого формата или в ней есть ещё другие папки произойдет <Ошибка при загрузке!> Ещё эта ошибка может возникать если вы указали неправильный путь к папке или если у вас недостаточно HEAP памяти! "
						+ "В режиме показа слайдов выйти в Главное Меню вам поможет клавиша <Назад>."
						+ " Все параметры настроек сохраняются в RMS памяти вашего телефона и хранятся до тех пор пока не будут изменены! Комментарии, отзывы, вопросы и предложения посылайте по адресу: contact@domain.example"
						+ " Многие уже оценили весь позитив этой программы, надеюсь что и вам она придется по вкусу!!!"
						+ " Если вам понравилась программа и вы хотите поддержать автора и его дальнейшие проекты,"
						+ " пошлите немножко денег на пропитание, сколько не жалко на WebMoney: "
						+ "         Z000000000000"
						+ "       R000000000000"
						+ "       U000000000000", Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

				firstPaint = false;
		}
		
		g.setColor(0x00FFFFFF);
		g.fillRect(0, 0, width, height);
		
		// The two dark bars are filled after the scroller draws, so any line scrolled past the
		// text area's edges is covered by the title and bottom bars.
		scroller.draw(g);
		g.setColor(0x00003D00);
		g.fillRect(0, 0, width, 20);
		g.fillRect(0, 300, width, 20);
		g.setColor(0x00FFFFFF);
		g.setFont(titleFont);
		g.drawString("О программе", 69, 0, 0);
		g.setFont(buttonFont);
		g.drawString("Назад", 192, 302, 0);
	}
	
	protected final void keyPressed(int keyCode) {
		// Code -1 scrolls up, -2 scrolls down and -7 returns to the menu; any other code changes
		// nothing but still repaints.
		if (keyCode == -1) {
			scroller.scrollUp();
		} else if (keyCode == -2) {
			scroller.scrollDown();
		} else if (keyCode == -7){
			midlet.returnToMenu();
		}
		repaint();
	}
	
    public AboutCanvas(YourSlide midlet) {
    	this.midlet = midlet;
    	setFullScreenMode(true);
    	// Read after full-screen mode is switched on, so the size is that of the whole screen.
    	height = getHeight();
    	width = getWidth();
    }
}
