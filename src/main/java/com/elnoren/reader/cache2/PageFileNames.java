/*
 * Converts between numeric page types and page file names in both directions. buildFileName joins
 * a prefix (a three-letter code, "!", or nothing) with a zero-padded number and an image suffix.
 * getTypeFromName and getPageNumber read the type and the number back from the first six
 * characters of a name, and getFileKind sorts names by whether they contain an underscore.
 */
package com.elnoren.reader.cache2;

public class PageFileNames {
	private static final String CHAPTER_ATTACHED = "att";
	private static final String CHAPTER_BACK = "bac";
	private static final String CHAPTER_BOOK = "bok";
	private static final String CHAPTER_COVER = "cov";
	private static final String CHAPTER_FULL = "!";
	private static final String CHAPTER_FOWARD = "fow";
	private static final String CHAPTER_LEGEND = "leg";
	
	/**
	 * For example, buildFileName(2, 7, 1) gives "bok007.png". An extension outside 0–3 leaves the
	 * suffix empty, and type 7 or any unlisted type is formatted the same as type 6. Padding does
	 * not truncate, so type 1 with number 1234 gives "cov1234".
	 */
	public static String buildFileName(int type, int filenumber, int extension){
		String suffix = "";
		if (extension == 0) {
			suffix = ".pdg";
		} else if (extension == 1) {
			suffix = ".png";
		} else if (extension == 2) {
			suffix = ".jpg";
		} else if (extension == 3) {
			suffix = ".bmp";
		}
		
		switch (type) {
		case 1:
			return String.format("cov%03d%s", filenumber, suffix);
		case 2:
			return String.format("bok%03d%s", filenumber, suffix);
		case 3:
			return String.format("leg%03d%s", filenumber, suffix);
		case 4:
			return String.format("fow%03d%s", filenumber, suffix);
		case 5:
			return String.format("!%05d%s", filenumber, suffix);
		case 6:
			return String.format("%06d%s", filenumber, suffix);
		case 8:
			return String.format("att%03d%s", filenumber, suffix);
		case 9:
			return String.format("bac%03d%s", filenumber, suffix);
		default:
			return String.format("%06d%s", filenumber, suffix);
		}
	}
	
	/**
	 * Names with no known prefix, including plain six-digit names, map to 6, so a name built from
	 * the default branch comes back as type 6.
	 */
	public static int getTypeFromName(String name) {
		return name.startsWith(CHAPTER_COVER) ? 1 :
			name.startsWith(CHAPTER_BOOK) ? 2 :
			name.startsWith(CHAPTER_LEGEND) ? 3 :
			name.startsWith(CHAPTER_FOWARD) ? 4 :
			name.startsWith(CHAPTER_FULL) ? 5 :
			name.startsWith(CHAPTER_ATTACHED) ? 8 :
			name.startsWith(CHAPTER_BACK) ? 9 :
			6;
	}
	
	/**
	 * 文件名中含有"_"时返回51（分块文件），否则返回50（整个文件）
	 */
	public static int getFileKind(String name) {
		// indexOf must be greater than 0, so an underscore in the very first position still yields
		// 50.
		return name.indexOf("_") > 0 ? 51 : 50;
	}
	
	/**
	 * The number is read from fixed positions: characters 3–5 after a three-letter prefix, 1–5
	 * after "!", and 0–5 otherwise. For example, "leg012.png" gives 12. A name shorter than six
	 * characters throws StringIndexOutOfBoundsException, and non-digits in those positions throw
	 * NumberFormatException.
	 */
	public static int getPageNumber(String name) {
		int number = 0;
		
		if (name.startsWith(CHAPTER_COVER) || name.startsWith(CHAPTER_BOOK) || name.startsWith(CHAPTER_LEGEND)
				|| name.startsWith(CHAPTER_FOWARD) ||name.startsWith(CHAPTER_ATTACHED) || name.startsWith(CHAPTER_BACK)) {
			String str = name.substring(3, 6);
			if (str != null) {
				number = Integer.parseInt(str);
			}
		} else if (name.startsWith(CHAPTER_FULL)){
			String str = name.substring(1, 6);
			if (str != null) {
				number = Integer.parseInt(str);
			}
		} else {
			String str = name.substring(0, 6);
			if (str != null) {
				number = Integer.parseInt(str);
			}
			
		}
		return number;
	}
}
