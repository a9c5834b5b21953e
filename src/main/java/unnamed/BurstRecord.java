package unnamed;

/**
 * A burst of an entity (a term, a cited reference's key, a database entity): its span, first and
 * last slice labels, strength and note, with the entity's first year, total count and index for
 * the database runs.
 */
public class BurstRecord {
	public String entity;
	/** Length of the burst in slices. */
	public int count;
	public String beginYear;
	public String endYear;
	public float burstStrength;
	public String note;
	/** The first years of beginYear and endYear, which may be ranges such as 1991-1993. */
	public float beginTime;
	public float endTime;
	public String firstYear;
	public int total;
	public String index;

	public BurstRecord() {
	}

	public BurstRecord(String entity, int count, String beginYear, String endYear, float burstStrength) {
		this.entity = entity;
		this.count = count;
		this.beginYear = beginYear;
		this.endYear = endYear;
		this.burstStrength = burstStrength;
		this.beginTime = Float.parseFloat(beginYear.split("-")[0]);
		this.endTime = Float.parseFloat(endYear.split("-")[0]);
	}
}
