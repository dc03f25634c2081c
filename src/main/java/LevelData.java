/*
 * The levels' names, one a line in a text resource; the score board has one page a level.
 */
import java.io.InputStream;
import java.util.Vector;

public class LevelData {
	public String[] names;

	public LevelData(String resource) throws java.io.IOException {
		InputStream in = getClass().getResourceAsStream(resource);
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		int c;
		while ((c = in.read()) != -1) {
			if (c != '\n') {
				line.append((char) c);
			} else if (line.length() > 0) {
				lines.addElement(line.toString());
				line.setLength(0);
			}
		}
		if (line.length() > 0) {
			lines.addElement(line.toString());
		}
		in.close();
		names = new String[lines.size()];
		lines.copyInto(names);
	}
}
