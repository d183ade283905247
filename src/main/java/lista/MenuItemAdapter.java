package lista;

import android.content.Context;

import dto.DTOjug;

import java.util.ArrayList;

/**
 * Players' summary of the in-game menu: the rows of JugsItemAdapter in the menu's row layout,
 * which has no position.
 */
public class MenuItemAdapter extends JugsItemAdapter {

	public MenuItemAdapter(Context context, int resource, ArrayList<DTOjug> jugs,
			int height, int width) {
		super(context, resource, jugs, height, width);
	}
}
