// Stand-in for bigkoo ConvenientBanner's CBViewHolderCreator: makes the holder of each banner page.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
	Holder createHolder();
}
