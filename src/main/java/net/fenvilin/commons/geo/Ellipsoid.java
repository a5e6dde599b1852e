package net.fenvilin.commons.geo;

/**
 * Holds an equatorial radius in metres and an eccentricity squared. EllipsoidDefs keys instances
 * by id, so changing id after registration does not rekey the table.
 */
public class Ellipsoid {
	/** 椭球体的id */
	private int id;

	/** 椭球体名称 */
	private String name;

	/** 长半径 */
	private double equatorialRadius;
	/** 椭球体偏心率的平方 */
	private double squareOfEccentricity;

	/**
	 * No validation is done. The placeholder entry uses zero for both radius and eccentricity.
	 */
	public Ellipsoid(int id, String name, double equatorialRadius,
			double squareOfEccentricity) {
		super();
		this.id = id;
		this.name = name;
		this.equatorialRadius = equatorialRadius;
		this.squareOfEccentricity = squareOfEccentricity;
	}

	/**
	 * 返回椭球体的id
	 * 
	 * @return 椭球体的id
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置椭球体的id
	 * 
	 * @param id
	 *            椭球体的id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 返回椭球体的名字
	 * 
	 * @return 椭球体的名字
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置椭球体的名字
	 * 
	 * @param name
	 *            椭球体的名字
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 返回椭球体的长半径
	 * 
	 * @return 赤道半径
	 */
	public double getEquatorialRadius() {
		return equatorialRadius;
	}

	/**
	 * 设置椭球体的长半径
	 * 
	 * @param re
	 *            椭球体的长半径
	 */
	public void setEquatorialRadius(double re) {
		this.equatorialRadius = re;
	}

	/**
	 * 返回椭球体偏心率的平方
	 * 
	 * @return 椭球体偏心率的平方
	 */
	public double getSquareOfEccentricity() {
		return squareOfEccentricity;
	}

	/**
	 * 设置椭球体偏心率的平方
	 * 
	 * @param ecc
	 *            椭球体偏心率的平方
	 */
	public void setSquareOfEccentricity(double ecc) {
		this.squareOfEccentricity = ecc;
	}
}
