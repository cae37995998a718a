/*
 * Game extra package that also carries a domino score limit and type.
 */
package com.galvotix.lib;

import com.zallevia.mpclient.GameExtraPkg;

public class DominoGameExtraPkg extends GameExtraPkg {
	private static final long serialVersionUID = -3905660935037563769L;
	public int mScoreLimit;
	public int mDominoType;
}
