package app.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

/** Scrollpane con snap del contenuto in una specifica direzione.
 */
public class PagedScrollPane extends ScrollPane {
	private boolean snapPending = false;
	private Table table;

	/** Creates a new scroll pane. */
	public PagedScrollPane () {
		super(null);
		buildTable();
	}

	private void snapToPage () {
		float width = getWidth();
		float scrollX = getScrollX();
		float maxX = getMaxX();

		// No snapping at either end, so overscroll against the edges is left alone.
		if(scrollX >= maxX || scrollX <= 0)
			return;

		Array<Actor> pages = table.getChildren();
		if(pages.size > 0) // Must be at least one page.
		{
			float pageX = 0;
			float pageWidth = 0;

			// Find the first page after the scroll pane's current position.
			for(Actor page : pages)
			{
				pageX = page.getX();
				pageWidth = page.getWidth();
				if(scrollX < (pageX + pageWidth * 0.5))
					break;
			}
			// Set the scroll position to the page's position.
			setScrollX(MathUtils.clamp(pageX - (width - pageWidth) / 2, 0, maxX));
		}
	}

	private void buildTable () {
		table = new Table();
		// Default spacing of 50 between pages until setPageSpacing changes it.
		table.defaults().space(50);
		// Calls super because this class's setWidget always throws.
		super.setWidget(table);
	}


	/** Adds a page to the scroll pane.
	 * @param actor The page. */
	public void addPage (Actor actor) {
		table.add(actor).expandY().fillY();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Snapping waits until every touch movement has stopped, then runs once.
		if(isPanning()||isDragging()||isFlinging())
			snapPending=true;
		else if(snapPending)
		{
			snapPending=false;
			snapToPage();
		}
	}

	/** Sets the spacing between elements.
	 * @param spacing The spacing. */
	public void setPageSpacing (float spacing) {
		// table is null while the super constructor runs, before buildTable.
		if (table != null) {
			table.defaults().space(spacing);
			for (Cell cell : table.getCells())
				cell.space(spacing);
			table.invalidate();
		}
	}

	@Override
	public void setWidget (Actor widget) {
		throw new UnsupportedOperationException("Use PagedScrollPane#addPage.");
	}

	@Override
	public void setWidth (float width) {
		super.setWidth(width);
		// Every page is sized to the pane width, so one page fills the view.
		if (table != null) {
			for (Cell cell : table.getCells())
				cell.width(width);
			table.invalidate();
		}
	}
}
