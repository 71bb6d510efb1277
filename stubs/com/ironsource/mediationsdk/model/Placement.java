// Stand-in for IronSource's ad placement, handed to the reward and click callbacks.
package com.ironsource.mediationsdk.model;

public class Placement {
}
