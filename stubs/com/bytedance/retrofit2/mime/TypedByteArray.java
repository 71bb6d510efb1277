// Stand-in for the game SDK's retrofit byte body: only what the API interfaces need to compile.
package com.bytedance.retrofit2.mime;

public class TypedByteArray {
}
