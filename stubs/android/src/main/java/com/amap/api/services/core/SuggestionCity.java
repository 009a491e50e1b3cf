// Stand-in for AMap search SDK 6.9.2's com.amap.api.services.core.SuggestionCity (search SDK
// stand-in): another city where the keyword has places (the app only counts them).
package com.amap.api.services.core;

public class SuggestionCity {
}
