// Stand-in for com.androidnetworking.common.Priority (Fast Android Networking, not served).
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
