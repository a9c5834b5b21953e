/*
 * Edge between two node indexes, holding a distance, a weight and drawing state such as its path,
 * paint, stroke and colours. Edges sort by descending weight and can be read from a JSON object or
 * written as a tab-separated line.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkEdge implements Comparable {
	public int source;
	public int target;
	double distance;
	public double weight;
	int rank;
	String tag;
	GeneralPath path;
	GradientPaint gradient;
	public transient Stroke stroke;
	public ColorPair colors;
	public int count;
	boolean visible;

	public NetworkEdge() {
	}

	public NetworkEdge(int src, int trg, double length, double strength) {
		source = src;
		target = trg;
		distance = length;
		weight = strength;
		colors = null;
	}

	@Override
	public final int compareTo(Object o) {
		NetworkEdge e = (NetworkEdge) o;
		if (weight < e.weight) {
			return 1;
		} else {
			return weight > e.weight ? -1 : 0;
		}
	}

	/**
	 * Reads source, target, weight and two RGBA colour objects; the "colorpair_color" entry
	 * becomes the start colour and "colorpair_mono" the end colour. A missing key throws
	 * JSONException, and distance is left at 0.
	 */
	public static NetworkEdge fromXml(JSONObject obj) throws JSONException {
		NetworkEdge result = new NetworkEdge();
		result.source = obj.getInt("source");
		result.target = obj.getInt("target");
		result.weight = obj.getDouble("weight");

		JSONObject mono_obj = obj.getJSONObject("colorpair_mono");
		Color mono_color = new Color(mono_obj.getInt("red"), mono_obj.getInt("green"), mono_obj.getInt("blue"), mono_obj.getInt("alpha"));

		JSONObject color_obj = obj.getJSONObject("colorpair_color");
		Color color = new Color(color_obj.getInt("red"), color_obj.getInt("green"), color_obj.getInt("blue"), color_obj.getInt("alpha"));

		ColorPair colors = new ColorPair();
		colors.startColor = color;
		colors.endColor = mono_color;
		result.colors = colors;
		return result;
	}

	@Override
	public final String toString() {
		return source + "\t" + target + "\t" + weight;
	}
}
