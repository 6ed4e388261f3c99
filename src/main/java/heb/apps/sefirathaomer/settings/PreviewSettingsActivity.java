/*
 * Shows the text display settings in a list built in code, with each row reading its value from
 * MemorySettings. Clicking the font or size row opens a choice dialog, and clicking a check-box
 * row flips its stored flag. After any change the whole list is rebuilt from storage, so the rows
 * always show what is stored. onItemClick recognises a row by reference, comparing it with the row
 * fields set in the last rebuild.
 */
package heb.apps.sefirathaomer.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import heb.apps.language.LangManager;
import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.memory.MemorySettings;

import java.util.ArrayList;

/**
 * How the count's text is shown: font, text size, night mode, alignment and hiding the menu when
 * scrolling. Each change is stored at once.
 */
public class PreviewSettingsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	/**
	 * The sizes offered in the size dialog. If the stored size isn't in this list, the first
	 * entry, 14, is preselected.
	 */
	private static final int[] TEXT_SIZES = {14, 16, 18, 20, 22, 24, 26, 28, 30};

	private MemorySettings ms;
	private SettingsListAdapter sla;
	private ListItem liFont, liSize, liNightMode, liAlignText, liHideMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored language is applied before any getString call, so the row titles come in that
		// language.
		new LangManager(this).updateResources();
		getWindow().setBackgroundDrawableResource(R.drawable.background);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.ms = new MemorySettings(this);
		ListView lv = new ListView(this);
		setContentView(lv);
		this.sla = new SettingsListAdapter(this, android.R.layout.simple_list_item_1, new ArrayList<ListItem>());
		lv.setAdapter(this.sla);
		lv.setOnItemClickListener(this);
		updateItems();
	}

	/**
	 * Rebuilds the rows from storage.
	 */
	private void updateItems() {
		// The rows are created anew on every call. The fields must be reassigned here for the
		// reference checks in onItemClick to match the adapter's items.
		sla.clear();
		liFont = new ListItem(getString(R.string.text_font), ms.getFont());
		sla.add(liFont);
		liSize = new ListItem(getString(R.string.text_size), String.valueOf(ms.getTextSize()));
		sla.add(liSize);
		liNightMode = new ListItemCheckBox(getString(R.string.night_mode), getString(R.string.night_mode_discription), ms.getSaveNigthMode());
		sla.add(liNightMode);
		liAlignText = new ListItemCheckBox(getString(R.string.align_text), getString(R.string.align_text_discription), ms.getSaveAlignText());
		sla.add(liAlignText);
		liHideMenu = new ListItemCheckBox(getString(R.string.hide_menu_when_scroll), getString(R.string.hide_menu_when_scroll_discription), ms.getHideMenuWhenScroll());
		sla.add(liHideMenu);
		sla.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListItem li = sla.getItem(position);
		if (li == liFont) {
			// Builds one Font per asset font name. The dialog preselects the stored font, or the
			// first font when none matches.
			String[] fontNames = AssetFont.getFontNames(this);
			Font[] fonts = new Font[fontNames.length];
			int selectedIndex = 0;
			for (int i = 0; i < fonts.length; i++) {
				fonts[i] = new Font(fontNames[i], AssetFont.getFont(this, fontNames[i]));
				if (fontNames[i].equals(ms.getFont()))
					selectedIndex = i;
			}
			FontOptionsDialog fod = new FontOptionsDialog(this, fonts, selectedIndex);
			fod.setOnFontSelectListener(new FontOptionsDialog.OnFontSelectListener() {
				@Override
				public void onFontSelected(Font font) {
					// Only the font's name is stored; the rebuilt row then shows it as its
					// sub-text.
					ms.setFont(font.getName());
					updateItems();
				}
			});
			fod.create().show();
		} else if (li == liSize) {
			Size[] sizes = new Size[TEXT_SIZES.length];
			int selectedIndex = 0;
			for (int i = 0; i < sizes.length; i++) {
				sizes[i] = new Size(String.valueOf(TEXT_SIZES[i]), TEXT_SIZES[i]);
				if (TEXT_SIZES[i] == ms.getTextSize())
					selectedIndex = i;
			}
			SizeOptionsDialog sod = new SizeOptionsDialog(this, sizes, selectedIndex);
			sod.setOnSizeSelectListener(new SizeOptionsDialog.OnSizeSelectListener() {
				@Override
				public void onSizeSelected(Size size) {
					ms.setTextSize(size.getSize());
					updateItems();
				}
			});
			sod.create().show();
		} else {
			// Each check-box row flips its stored flag directly, with no dialog.
			if (li == liNightMode)
				ms.setSaveNigthMode(!ms.getSaveNigthMode());
			else if (li == liAlignText)
				ms.setSaveAlignText(!ms.getSaveAlignText());
			else if (li == liHideMenu)
				ms.setHideMenuWhenScroll(!ms.getHideMenuWhenScroll());
			updateItems();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate just closes the activity.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
