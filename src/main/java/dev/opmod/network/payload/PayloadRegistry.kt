package dev.opmod.network.payload
