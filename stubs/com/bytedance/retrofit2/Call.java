// Stand-in for the game SDK's retrofit call type: only what HeaderApi and PostBodyApi need to
// compile; no HTTP client of the SDK is here.
package com.bytedance.retrofit2;

public interface Call<T> {
}
