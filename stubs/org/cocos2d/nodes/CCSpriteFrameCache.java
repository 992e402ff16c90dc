// Stand-in for the cocos2d-android engine's CCSpriteFrameCache: reads the frame names and
// rectangles of a cocos2d plist in the assets; the sheet image itself is not loaded.
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.types.CGRect;

public class CCSpriteFrameCache {
	/** A frame entry: its name, then its "frame" key with {{x,y},{width,height}}. */
	private static final Pattern FRAME = Pattern.compile(
			"<key>([^<]+)</key>\\s*<dict>\\s*<key>frame</key>\\s*<string>\\{\\{(-?\\d+),(-?\\d+)\\},\\{(\\d+),(\\d+)\\}\\}</string>");

	private static final CCSpriteFrameCache cache = new CCSpriteFrameCache();

	private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return cache;
	}

	public void addSpriteFrames(String plist) throws IOException {
		String text;
		try (InputStream in = CCDirector.theApp.getAssets().open(plist)) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Only entries whose first key is frame, in the {{x,y},{w,h}} form, are read; cocos2d also
		// reads the older x, y, width and height formats, along with offsets and rotation.
		Matcher m = FRAME.matcher(text);
		while (m.find()) {
			frames.put(m.group(1), new CCSpriteFrame(new CGRect(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
					Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)))));
		}
	}

	public CCSpriteFrame getSpriteFrame(String name) {
		return frames.get(name);
	}
}
